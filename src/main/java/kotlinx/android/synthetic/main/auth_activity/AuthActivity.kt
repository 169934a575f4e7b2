// View accessors that Kotlin Android Extensions would generate for res/layout/auth_activity.xml.
package kotlinx.android.synthetic.main.auth_activity

import android.app.Activity
import android.widget.Button
import androidx.constraintlayout.widget.Group
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.telnelor.mrm.R

/**
 * Each getter runs findViewById every time it is read, with no caching. The !! throws a
 * NullPointerException when the current content view has no view with that id, for example before
 * setContentView.
 */
val Activity.editTextLogin: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextLogin)!!
val Activity.editTextPassword: TextInputEditText get() = findViewById<TextInputEditText>(R.id.editTextPassword)!!
val Activity.textInputLayoutLogin: TextInputLayout get() = findViewById<TextInputLayout>(R.id.textInputLayoutLogin)!!
val Activity.textInputLayoutPassword: TextInputLayout get() = findViewById<TextInputLayout>(R.id.textInputLayoutPassword)!!
val Activity.buttonEnter: Button get() = findViewById<Button>(R.id.buttonEnter)!!
/**
 * groupLogin and groupProgress are ConstraintLayout Group views. Setting a Group's visibility
 * applies it to every view that the Group references.
 */
val Activity.groupLogin: Group get() = findViewById<Group>(R.id.groupLogin)!!
val Activity.groupProgress: Group get() = findViewById<Group>(R.id.groupProgress)!!
