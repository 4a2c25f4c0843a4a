/*
 * Enum of share styles, each carrying its own string key; there is one style.
 */
package com.almera.jianmate.model.enums

enum class ShareStyle(val style: String) {
    SHARE_STYLE_ONE("share_style_one")
}
