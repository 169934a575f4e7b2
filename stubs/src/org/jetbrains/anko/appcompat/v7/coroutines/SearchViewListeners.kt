// Stand-in for Anko's anko-appcompat-v7-coroutines (org.jetbrains.anko.appcompat.v7.coroutines),
// not the library: onQueryTextListener for androidx SearchView, whose handlers run as coroutines.
package org.jetbrains.anko.appcompat.v7.coroutines

import androidx.appcompat.widget.SearchView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

fun SearchView.onQueryTextListener(
    context: CoroutineContext = Dispatchers.Main,
    init: __SearchView_OnQueryTextListener.() -> Unit
) {
    val listener = __SearchView_OnQueryTextListener(context)
    listener.init()
    setOnQueryTextListener(listener)
}

@Suppress("ClassName", "FunctionName")
class __SearchView_OnQueryTextListener(private val context: CoroutineContext) : SearchView.OnQueryTextListener {

    private var _onQueryTextSubmit: (suspend CoroutineScope.(String?) -> Boolean)? = null
    private var _onQueryTextSubmit_returnValue: Boolean = false
    private var _onQueryTextChange: (suspend CoroutineScope.(String?) -> Boolean)? = null
    private var _onQueryTextChange_returnValue: Boolean = false

    /** The handler is launched; the listener answers the view with returnValue at once. */
    override fun onQueryTextSubmit(query: String?): Boolean {
        val handler = _onQueryTextSubmit ?: return _onQueryTextSubmit_returnValue
        GlobalScope.launch(context) { handler(query) }
        return _onQueryTextSubmit_returnValue
    }

    fun onQueryTextSubmit(returnValue: Boolean = false, listener: suspend CoroutineScope.(String?) -> Boolean) {
        _onQueryTextSubmit = listener
        _onQueryTextSubmit_returnValue = returnValue
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        val handler = _onQueryTextChange ?: return _onQueryTextChange_returnValue
        GlobalScope.launch(context) { handler(newText) }
        return _onQueryTextChange_returnValue
    }

    fun onQueryTextChange(returnValue: Boolean = false, listener: suspend CoroutineScope.(String?) -> Boolean) {
        _onQueryTextChange = listener
        _onQueryTextChange_returnValue = returnValue
    }
}
