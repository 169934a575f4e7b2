package ru.telnelor.mrm.feature.checklist.questions

/**
 * Request codes must stay distinct. Answer photos and command photos each have capture, gallery
 * and view-and-delete codes.
 */
private const val REQUEST_ANSWER_IMAGE_CAPTURE = 500
private const val REQUEST_ANSWER_IMAGE_FROM_GALLERY = 501
private const val REQUEST_ANSWER_IMAGE_VIEW_AND_DELETE = 520
private const val REQUEST_COMMAND_IMAGE_CAPTURE = 510
private const val REQUEST_COMMAND_IMAGE_FROM_GALLERY = 511
private const val REQUEST_COMMAND_IMAGE_VIEW_AND_DELETE = 521

private const val DIALOG_LISTENER_ADD_ANSWER_PHOTO = "DIALOG_LISTENER_ADD_ANSWER_PHOTO"
private const val DIALOG_LISTENER_ADD_COMMAND_PHOTO = "DIALOG_LISTENER_ADD_COMMAND_PHOTO"

/**
 * Keys come in pairs: file path with question id for answers, file path with command id for
 * commands.
 */
private const val ARG_SAVED_NEW_ANSWER_PHOTO_FILE_PATH = "ARG_SAVED_NEW_ANSWER_PHOTO_FILE_PATH"
private const val ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID = "ARG_SAVED_NEW_ANSWER_PHOTO_QUESTION_ID"
private const val ARG_SAVED_NEW_COMMAND_PHOTO_FILE_PATH = "ARG_SAVED_NEW_COMMAND_PHOTO_FILE_PATH"
private const val ARG_SAVED_NEW_COMMAND_PHOTO_COMMAND_ID = "ARG_SAVED_NEW_COMMAND_PHOTO_COMMAND_ID"
