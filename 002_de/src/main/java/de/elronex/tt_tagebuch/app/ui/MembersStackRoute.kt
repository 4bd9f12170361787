/*
 * Lists the screens the members stack can show; Detail and Edit carry a member id (nullable for
 * Edit), and the crop screen carries a return flag.
 */
package de.elronex.tt_tagebuch.app.ui

internal sealed class MembersStackRoute {
    object Browse : MembersStackRoute()
    data class Detail(val memberId: Int) : MembersStackRoute()
    data class Edit(val memberId: Int?) : MembersStackRoute()
    object TransferRun : MembersStackRoute()
    object GroupPhoto : MembersStackRoute()
    data class GroupPhotoPortraitCrop(val returnToGroupPhotoManage: Boolean = false) : MembersStackRoute()
}
