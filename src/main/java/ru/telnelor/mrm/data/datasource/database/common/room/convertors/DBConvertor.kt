package ru.telnelor.mrm.data.datasource.database.common.room.convertors

import androidx.room.TypeConverter

/**
 * Класс конвертера
 * */
class DBConvertor {

    /**
     * Преобразует Boolean в Int и обратно
     */
    class PrimitiveTypeConvertor {
        @TypeConverter
        fun booleanToInt(value: Boolean): Int = if (value) 1 else 0

        /**
         * Only 1 reads back as true; 0, 2 or any other stored integer becomes false.
         */
        @TypeConverter
        fun intToBoolean(value: Int): Boolean = value == 1
    }
}
