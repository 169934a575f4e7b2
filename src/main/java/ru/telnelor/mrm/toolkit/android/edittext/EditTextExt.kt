/*
 * Wraps TextWatcher so the callback runs on every text change, including programmatic setText. The
 * watcher is not returned, so it cannot be removed later.
 */
package ru.telnelor.mrm.toolkit.android.edittext

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText

fun AppCompatEditText.onTextChanged(callback: () -> Unit) =
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                callback.invoke()
            }
        })
