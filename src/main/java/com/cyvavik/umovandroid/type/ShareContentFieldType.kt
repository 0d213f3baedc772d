/*
 * Has one constant, which marks content shared as a multimedia URL.
 */
package com.cyvavik.umovandroid.type

enum class ShareContentFieldType {

    SHARE_MULTIMEDIA_URL
}
