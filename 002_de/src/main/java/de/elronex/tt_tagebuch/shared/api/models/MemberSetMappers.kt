/*
 * Turns a loaded member plus edited form values into the body for saving a member, and contact
 * DTOs into contact bodies. The id is sent only when positive, so an id of 0 becomes null. Null
 * street, city, phone and email become empty strings. A blank postal code or birthdate becomes
 * null, and a blank or null gender becomes "unknown". ttr and qttr always come from the loaded
 * member.
 */
package de.elronex.tt_tagebuch.shared.api.models

/** Build [MemberSetBody] from a loaded member and editor fields. */
fun Member.toSetBody(
    firstname: String,
    lastname: String,
    street: String?,
    city: String?,
    postalCode: String?,
    birthdate: String?,
    phone: String?,
    email: String?,
    active: Boolean,
    testMembership: Boolean,
    picsInInternetAllowed: Boolean,
    gender: String?,
    memberFormHandedOver: Boolean,
    adultReleaseApproved: Boolean,
    adultReserveApproved: Boolean,
    contacts: List<MemberContactSetBody>,
): MemberSetBody = MemberSetBody(
    id = id.takeIf { it > 0 },
    firstname = firstname,
    lastname = lastname,
    street = street.orEmpty(),
    city = city.orEmpty(),
    postalCode = postalCode?.takeIf { it.isNotBlank() },
    birthdate = birthdate?.takeIf { it.isNotBlank() },
    phone = phone.orEmpty(),
    email = email.orEmpty(),
    active = active,
    testMembership = testMembership,
    picsInInternetAllowed = picsInInternetAllowed,
    gender = gender?.takeIf { it.isNotBlank() } ?: "unknown",
    ttr = ttr,
    qttr = qttr,
    memberFormHandedOver = memberFormHandedOver,
    adultReleaseApproved = adultReleaseApproved,
    adultReserveApproved = adultReserveApproved,
    contacts = contacts,
)

/**
 * Copies all five contact fields unchanged, with no blank checks.
 */
fun MemberContactDto.toSetBody(): MemberContactSetBody =
    MemberContactSetBody(
        type = type,
        value = value,
        isParent = isParent,
        parentName = parentName,
        isPrimary = isPrimary,
    )
