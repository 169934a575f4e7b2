package ru.telnelor.mrm.toolkit.framework.custom

import android.os.CountDownTimer
import com.arellomobile.mvp.MvpPresenter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.telnelor.mrm.data.datasource.network.common.api.MrmApiError
import ru.telnelor.mrm.toolkit.android.utils.Logger

abstract class BasePresenter<View: ru.telnelor.mrm.toolkit.framework.custom.View, I: Interactor>
    (val interactor: I): MvpPresenter<View>(), CoroutineScope {

    private val presenterJob: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + presenterJob

    /** Список корутин для отмены **/
    private val jobList: MutableList<Job> = mutableListOf()

    /**
     * Выполняет корутину в потоке [Dispatchers.IO] с возвращением результата в потоке [Dispatchers.Main],
     * запускает колбэк передавая слушателю [callback] результат в виде [B]
     **/
    fun <B> interact(interaction: suspend I.()->B, callback: (B)->Unit,
                     callbackError: (Throwable)->Unit) {
        launch {
            try {
                // The IO work gets a fresh SupervisorJob as its parent, so a failure comes back
                // only through await() and is caught below.
                val deferred = async(Dispatchers.IO + SupervisorJob()) {
                    interactor.interaction()
                }
                // The callback runs inside the try, so an exception thrown by the callback itself
                // also goes to callbackError.
                callback(deferred.await())
            } catch (e: Throwable) {
                if (!isActive) throw e
                callbackError(e)
                Logger.e(TAG, INTERACT_ERROR, e)
            }
        }
    }

    /**
     * Выполняет корутину в потоке [Dispatchers.IO] с возвращением результата в потоке [Dispatchers.Main],
     * запускает колбэк передавая слушателю [callback] результат в виде [B] вместе с исключением([Throwable]).
     * Если исключения нет, передается null.
     * Колбэк на ошибку не вызывается
     **/
    fun <B> interact(interaction: suspend I.()->B, callback: (B?, Throwable?)->Unit) {
        // Exactly one path supplies null for the other argument, although data may also be null
        // when B is nullable.
        interact(interaction, { callback(it, null) }, { callback(null, it) })
    }

    /**
     * Выполняет корутину в потоке [Dispatchers.IO] с возвращением результата в потоке [Dispatchers.Main],
     * запускает колбэк передавая слушателю [callback] результат в виде [B] вместе с исключением([Throwable]).
     * Если исключения не произошло, вызывается обычный колбэк [callback], если произошла ошибка, вызывается
     * колбэк [callbackError] в случае, если она отлична от пользовательской ошибки, вызывается {@link #callHook()}
     **/
    fun <B> interactHook(interaction: suspend I.()->B, callback: (B)->Unit,
                     callbackError: (Throwable)->Unit) {
        // Errors handled by the hook never reach callbackError.
        interact(interaction, { callback(it) }, { if(!callHook(it)) callbackError(it) })
    }

    /**
     * Выполняет корутину в потоке [Dispatchers.IO] с возвращением результата в потоке [Dispatchers.Main],
     * запускает колбэк передавая слушателю [callback] результат в виде [B] вместе с исключением([Throwable]).
     * Если исключения нет, передается null.
     * Если произошла ошибка, вызывается колбэк [callback] в случае, если она отлична от пользовательской ошибки,
     * вызывается {@link #callHook()}
     **/
    fun <B> interactHook(interaction: suspend I.()->B, callback: (B?, Throwable?)->Unit) {
        // On success the throwable is null, so callHook returns false and the callback runs.
        interact(interaction) { data: B?, throwable: Throwable? ->
            if (!callHook(throwable)) {
                callback(data, throwable)
            }
        }
    }

    /**
     * Выполняет корутину в потоке [Dispatchers.IO] с возвращением результата в потоке [Dispatchers.Main],
     * запускает колбэк [callbackStatus] отправляя статус о начале загрузки в виде [InteractStatus].
     * Возвращает результат в виде [B] в колбэк [callback] когда загрузка завершилась с результатом,
     * или колбэк [callbackError] вместе с исключением([Throwable]), в обоих случаях после этого
     * ставит статус [InteractStatus.DONE] и [InteractStatus.FAIL] соответственно.
     **/
    fun <B> interactLoading(interaction: suspend I.()->B, callback: (B)->Unit,
                                callbackError: (Throwable)->Unit, callbackStatus: (InteractStatus)->Unit) {
        callbackStatus(InteractStatus.LOADING)
        // If the hook handles an API error, neither callbackError nor FAIL is sent after this
        // LOADING.
        interactHook(interaction, {
            callback(it)
            callbackStatus(InteractStatus.DONE)
        }, {
            callbackError(it)
            callbackStatus(InteractStatus.FAIL)
        })
    }

    /**
     * Выполняет корутину в потоке [Dispatchers.IO] с возвращением результата в потоке [Dispatchers.Main],
     * запускает колбэк [callbackStatus] отправляя статус о начале загрузки в виде [InteractStatus],
     * если она не завершилась к очередному тику таймера.
     * Возвращает результат в виде [B] в колбэк [callback] когда загрузка завершилась с результатом,
     * или колбэк [callbackError] вместе с исключением([Throwable]), в обоих случаях после этого
     * ставит статус [InteractStatus.DONE] и [InteractStatus.FAIL] соответственно.
     **/
    fun <B> interactWithTimerLoading(interaction: suspend I.()->B, callback: (B)->Unit,
                                      callbackError: (Throwable)->Unit, callbackStatus: (InteractStatus)->Unit) {
        // Таймер откладывает статус загрузки, чтобы быстрые запросы не показывали спинер
        val timer = object : CountDownTimer(3000, 1000) {
            override fun onFinish() {}

            override fun onTick(millisUntilFinished: Long) {
                // The timer runs 3000 ms with 1000 ms ticks, and LOADING is sent only when fewer
                // than 2000 ms remain. For example, 2999 / 1000 = 2 is skipped, while 1999 / 1000
                // = 1 and 999 / 1000 = 0 both send LOADING, so a slow call can report LOADING more
                // than once.
                if (millisUntilFinished / 1000 < 2)
                    callbackStatus(InteractStatus.LOADING)
            }
        }
        timer.start()
        interactHook(interaction, {
            callback(it)
            callbackStatus(InteractStatus.DONE)
            // The timer is cancelled after DONE or FAIL so that no later tick sends LOADING again.
            timer.cancel()
        }, {
            callbackError(it)
            callbackStatus(InteractStatus.FAIL)
            timer.cancel()
        })
    }

    /**
     * Every error reaches callbackError and FAIL here, because the API-error hook is bypassed.
     */
    fun <B> interactLoadingWithoutHook(interaction: suspend I.()->B, callback: (B)->Unit,
                                       callbackError: (Throwable)->Unit, callbackStatus: (InteractStatus)->Unit) {
        callbackStatus(InteractStatus.LOADING)
        interact(interaction, {
            callback(it)
            callbackStatus(InteractStatus.DONE)
        }, {
            callbackError(it)
            callbackStatus(InteractStatus.FAIL)
        })
    }

    /**
     * Обрабатывает ошибки API, приходящие при взаимодействии с сетью
     * @param throwable ошибка, пришедшая со стороны сервера
     * @return true если ошибка обработана и колбэк не должен быть вызван
     **/
    private fun callHook(throwable: Throwable?): Boolean {
        // A null value (success) or any error other than MrmApiError is left to the caller's own
        // callback.
        if (throwable !is MrmApiError) return false
        return handleApiError(throwable)
    }

    private fun handleApiError(throwable: MrmApiError): Boolean {
        return when (throwable.code) {
            "101", "104", "121", "123", "124" -> {
                // The listed codes return true at once, before the clearing finishes. The exit
                // dialog is shown whether the clearing succeeded or failed.
                interact({
                    clearAllData()
                }) { _, _ ->
                    viewState.showExitDialog(throwable)
                }
                true
            }
            "102", "125" -> {
                // The token reset likewise runs in the background, and the dialog is shown
                // regardless of its outcome.
                interact({
                    resetUserToken()
                }) { _, _ ->
                    viewState.showExitDialog(throwable)
                }
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        // Jobs are cancelled before the base presenter is destroyed.
        cancelJobs()
        super.onDestroy()
    }

    /**
     * Выполняет отмену всех выполняемых в задании корутин
     **/
    fun cancelJobs() {
        coroutineContext.cancelChildren()
        jobList.forEach {
            it.cancel()
        }
    }

    companion object {
        const val TAG = "MVPBasePresenter"
        const val INTERACT_ERROR = "Error while interacting"
    }

}
