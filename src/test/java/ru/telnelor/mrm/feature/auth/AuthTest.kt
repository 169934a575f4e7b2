package ru.telnelor.mrm.feature.auth

import com.google.android.material.textfield.TextInputLayout
import host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.telnelor.mrm.R
import ru.telnelor.mrm.data.datasource.database.common.room.MrmRoomDatabase
import ru.telnelor.mrm.data.repositories.user.UserRepository
import ru.telnelor.mrm.testing.AppDriver

@RunWith(RobolectricTestRunner::class)
class AuthTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun goodLoginSyncsEverythingAndOpensMain() {
        val main = AppDriver.loginToMain()
        val user = app.get<UserRepository>().getUser()
        assertEquals(AppDriver.LOGIN, user.domainLogin)
        assertTrue(user.token.isNotEmpty())
        val db = app.get<MrmRoomDatabase>()
        assertTrue(db.store().getAll().isNotEmpty())
        assertTrue(AppDriver.screen(main) is ru.telnelor.mrm.feature.menu.MenuFragment)
    }
}
