// Stand-in for Anko (org.jetbrains.anko:anko-commons / anko-sdk), not the library: only the helpers
// this app calls.
package org.jetbrains.anko

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.widget.TextViewCompat

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

/** A dimension resource in whole pixels. */
fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)

var TextView.singleLine: Boolean
    get() = maxLines == 1
    set(v) = setSingleLine(v)

/** Write-only, as in Anko: a style resource applied as the text appearance. */
var TextView.textAppearance: Int
    get() = throw UnsupportedOperationException("textAppearance has no getter")
    set(v) = TextViewCompat.setTextAppearance(this, v)
