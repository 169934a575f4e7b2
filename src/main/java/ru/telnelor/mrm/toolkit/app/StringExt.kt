package ru.telnelor.mrm.toolkit.app

// Первое слово строки выводится целиком, от остальных слов остаются инициалы ("Иванов И.И."),
// символ '|' начинает новую строку
fun String.getFullName(): String
{
    // The first word is copied as is, and each later word adds only its first letter, so "ivanov
    // ivan petrovich" gives "ivanov I.P.".
    val builder = StringBuilder()

    var isFirstWord = true
    var isWordStart = false

    for (c in this)
    {
        if (isFirstWord && !c.isWhitespace() && c != '|')
        {
            builder.append(c)
        }
        else if (c.isWhitespace())
        {
            // Whitespace before the first word of a line is skipped.
            if (isFirstWord && (builder.isEmpty() || builder.endsWith(System.lineSeparator()))) continue

            // Only the first gap becomes one space, and further whitespace is dropped.
            if (isFirstWord) builder.append(" ")

            isFirstWord = false
            isWordStart = true
        }
        else if (c == '|')
        {
            builder.appendln()

            isFirstWord = true
            isWordStart = false
        }
        else if (isWordStart)
        {
            // A word starting with a non-letter adds no initial.
            if (c.isLetter())
            {
                builder.append(Character.toUpperCase(c))
                builder.append(".")
            }

            isWordStart = false
        }
    }

    return builder.toString()
}
