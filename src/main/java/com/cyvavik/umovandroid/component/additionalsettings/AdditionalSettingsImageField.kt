/*
 * Image field settings; photo editing is off unless the JSON enables it.
 */
package com.cyvavik.umovandroid.component.additionalsettings

class AdditionalSettingsImageField : AdditionalSettings {

    var showEditPhoto: Boolean = false
}
