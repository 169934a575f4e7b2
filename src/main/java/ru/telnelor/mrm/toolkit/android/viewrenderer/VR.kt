/*
 * Holds distinct integer view type constants, one for each row kind, for comparing against values
 * such as ItemModel.viewType.
 */
package ru.telnelor.mrm.toolkit.android.viewrenderer

class VR {
    companion object {
        const val CHECKLIST_VIEW_TYPE = 0x01
        const val CHECKLIST_GROUP_VIEW_TYPE = 0x02
        const val QUESTION_BLOCK_VIEW_TYPE = 0x03
        const val QUESTION_VIEW_TYPE = 0x04
        const val COMPLEMENTARY_COMMAND_BLOCK_VIEW_TYPE = 0x05
        const val COMPLEMENTARY_COMMAND_VIEW_TYPE = 0x06
        const val ADD_COMPLEMENTARY_COMMAND_BUTTON_VIEW_TYPE = 0x07
        const val LOCATION_DETECTOR_VIEW = 0x08
    }
}
