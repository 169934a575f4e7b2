package ru.telnelor.mrm.feature.checklist.complementarycommand.image

/**
 * Key for the command id in this screen's arguments; writer and reader must match.
 */
private const val ARG_QUESTIONS_COMMAND_ID = "ARG_QUESTIONS_COMMAND_ID"
