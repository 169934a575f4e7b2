/*
 * Login screen that checks the login and password fields locally. Only when both pass does it hand
 * them, with the device IMEI, to the presenter. The presenter then drives the screen back through
 * showProgress and showMain. The presenter comes from Koin through providePresenter, which the
 * Moxy binder calls. Field errors are raised by code through showFormError and cleared as soon as
 * the user edits that field.
 */
package ru.telnelor.mrm.feature.auth

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.ProvidePresenter

import kotlinx.android.synthetic.main.auth_activity.*

import org.koin.android.ext.android.getKoin

import ru.telnelor.mrm.R
import ru.telnelor.mrm.toolkit.android.edittext.onTextChanged
import ru.telnelor.mrm.toolkit.android.router.AppRouter
import ru.telnelor.mrm.toolkit.android.utils.DeviceUtils
import ru.telnelor.mrm.toolkit.android.utils.KeyboardUtils
import ru.telnelor.mrm.toolkit.framework.custom.BaseActivity

/**
 * These internal codes are passed only to showFormError, where each one picks which field shows
 * which message.
 */
private const val ERROR_LOGIN_IS_EMPTY = 500

private const val ERROR_PASSWORD_IS_EMPTY: Int = 501

private const val ERROR_PASSWORD_LENGTH: Int = 502

class AuthActivity : BaseActivity(),
                     AuthContract.View {

    @InjectPresenter
    lateinit var presenter: AuthContract.Presenter

    /**
     * AuthActivity$$PresentersBinder calls this, so Moxy takes the presenter from the Koin
     * container instead of constructing it.
     */
    @ProvidePresenter
    fun providePresenter(): AuthContract.Presenter = getKoin().get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_activity)
        initView()
    }

    private fun initView() {
        initForm()
        initButtonEnter()
    }

    private fun initForm() {
        // Editing a field clears its error, so a message stays only until the next change to that
        // field.
        editTextLogin.onTextChanged {
            textInputLayoutLogin.isErrorEnabled = false
        }
        editTextPassword.onTextChanged {
            textInputLayoutPassword.isErrorEnabled = false
        }
    }

    private fun initButtonEnter() {
        buttonEnter.setOnClickListener {
            // Whitespace is trimmed before the checks, so a field holding only spaces counts as
            // empty and is not sent as part of the login.
            val login = editTextLogin.text?.trim().toString()
            val password = editTextPassword.text?.trim().toString()
            // Every check runs instead of stopping at the first failure, so both fields can show
            // errors at the same time.
            var isBadForm = false
            if (login.isEmpty()) {
                showFormError(ERROR_LOGIN_IS_EMPTY)
                isBadForm = true
            }
            if (password.isEmpty()) {
                showFormError(ERROR_PASSWORD_IS_EMPTY)
                isBadForm = true
            }
            // The length rule applies only to non-empty passwords, so an empty password shows one
            // message instead of two. For example, "abc" (3 characters) gets the too-short
            // message, while a 12-character password passes.
            if (password.isNotEmpty() && password.length < 12) {
                showFormError(ERROR_PASSWORD_LENGTH)
                isBadForm = true
            }
            if (isBadForm.not()) {
                presenter.onLogin(login = login,
                                  password = password,
                                  imei = DeviceUtils.getImei(context = application))
            }
        }

    }

    private fun showFormError(code: Int) {
        // An unknown code falls to the empty else branch and shows nothing.
        when (code) {
            ERROR_LOGIN_IS_EMPTY -> {
                textInputLayoutLogin.error = getString(R.string.common_form_field_is_empty)
            }
            ERROR_PASSWORD_IS_EMPTY -> {
                textInputLayoutPassword.error = getString(R.string.common_form_field_is_empty)
            }
            ERROR_PASSWORD_LENGTH -> {
                textInputLayoutPassword.error =
                    getString(R.string.auth_activity_change_password_new_password_small)
            }
            else -> {
            }
        }
    }

    /**
     * true hides the keyboard and swaps the form for the progress group, and false brings the form
     * back; the keyboard is not reopened.
     */
    override fun showProgress(value: Boolean) {
        if (value) {
            KeyboardUtils.hideKeyBoardFrom(context = this)
            groupLogin.visibility = View.GONE
            groupProgress.visibility = View.VISIBLE
        } else {
            groupLogin.visibility = View.VISIBLE
            groupProgress.visibility = View.GONE
        }
    }

    override fun showMain() {
        // Calling finish before routing removes the login screen from the back stack, so Back from
        // the main screen does not return here.
        finish()
        AppRouter.showMain(activity = this)
    }

}
