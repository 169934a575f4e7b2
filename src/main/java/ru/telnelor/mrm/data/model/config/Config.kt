package ru.telnelor.mrm.data.model.config

import com.google.gson.annotations.SerializedName

import java.util.Calendar
import java.util.Date

/**
 * Required fields:
 * timeresendanswer: *Количество дней* которые рассматривать как допустимые для обнаружения повторной передачи ответов
 */
class Config {
    @SerializedName("showAnswerDirector")
    var showAnswerDirector: Boolean = false

    /**
     * The JSON key is timeresendanswer; if it is missing, the default of 7 days stays.
     */
    @SerializedName("timeresendanswer")
    var daysResendAnswer: Int = 7

    /**
     * Интервал отправки координат пользователя.
     */
    var locationMinutesInterval = 15

    /**
     * @return Максимальная граница времени в прошлом в рамках которой необходимо искать ответы для повторной отправки
     */
    val maxDayResendAnswer: Date get() {
        // For example, with 7 days on the 3rd, the result is the 27th or 28th of the previous
        // month, at the current time of day.
        val calendar = Calendar.getInstance()
        //Если таблица config на планшете не имеет значения, будет считать что данные нужно отправлять за последние 7 дней
        calendar.add(Calendar.DAY_OF_MONTH, -daysResendAnswer)
        return calendar.time
    }
}
