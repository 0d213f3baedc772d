// Stand-in for the Sendbird UIKit PreviewUser model (SDK not served).
package com.sendbird.uikit.model;

public class PreviewUser {
}
