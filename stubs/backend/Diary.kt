// Backend stand-in: the training diary (dates, notes, tags, participants, per-date groups, the plan
// with its group activities, member links, member notes/tags, free-form activities, accidents),
// the predefined activity catalogue and the group photos. Changes emit the diary socket events.
package stubs.backend

import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import kotlinx.serialization.json.JsonObject

internal fun Route.diaryRoutes(db: Db) {
    val dates = db.t("diaryDates"); val notes = db.t("diaryNotes"); val tags = db.t("tags"); val dateTags = db.t("diaryDateTags")
    val free = db.t("freeformActivities"); val plan = db.t("planItems"); val groupActs = db.t("groupActivities")
    val parts = db.t("participants"); val groups = db.t("diaryGroups"); val links = db.t("memberActivityLinks")
    val mNotes = db.t("memberNotes"); val mTags = db.t("memberTags"); val predef = db.t("predefinedActivities")
    val photos = db.t("groupPhotos"); val accidents = db.t("accidents"); val members = db.t("members")

    fun date(id: Int) = dates[id] ?: fail(404, "Trainingstag nicht gefunden")
    /** The date, after checking the caller may read (or write) the diary of its club. */
    fun io.ktor.server.application.ApplicationCall.dateIn(id: Int, action: String = "read"): JsonObject =
        date(id).also { club(db, it.i("clubId")!!, "diary", action) }
    fun tagsOf(dateId: Int) = dateTags.where { it.i("diaryDateId") == dateId }.map { l -> obj("id" to l.i("id"), "tagId" to l.i("tagId"), "name" to tags[l.i("tagId")]?.s("name")) }
    fun dateView(d: JsonObject) = d + mapOf(
        "diaryNotes" to notes.where { it.i("diaryDateId") == d.i("id") }.sortedByDescending { it.i("id") },
        "diaryTags" to tagsOf(d.i("id")!!),
        "participants" to parts.where { it.i("diaryDateId") == d.i("id") },
    )
    fun emitDate(d: JsonObject, event: String, extra: Map<String, Any?> = emptyMap()) =
        db.emit(d.i("clubId"), event, mapOf("dateId" to d.i("id"), "diaryDateId" to d.i("id")) + extra)

    // ----- dates -----
    get("/api/diary/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "diary")
        call.ok(dates.where { it.i("clubId") == id }.sortedByDescending { it.s("date") }.map(::dateView))
    }
    post("/api/diary/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body()
        val day = b.s("date")?.takeIf { it.matches(Regex("""\d{4}-\d{2}-\d{2}.*""")) } ?: fail(400, "Ungültiges Datum")
        if (dates.first { it.i("clubId") == id && it.s("date") == day.take(10) } != null) fail(409, "Für dieses Datum gibt es bereits einen Eintrag")
        val d = dates.add(mapOf("clubId" to id, "date" to day.take(10), "trainingStart" to b.s("trainingStart"), "trainingEnd" to b.s("trainingEnd")))
        emitDate(d, "diary:date:updated"); call.ok(dateView(d))
    }
    put("/api/diary/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body()
        val d = date(b.i("dateId") ?: fail(400, "dateId fehlt")).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        val u = dates.update(d.i("id")!!, mapOf("trainingStart" to b.s("trainingStart"), "trainingEnd" to b.s("trainingEnd")))!!
        emitDate(u, "diary:date:updated"); call.ok(dateView(u))
    }
    delete("/api/diary/{clubId}/{dateId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "delete")
        val d = date(call.p("dateId")).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        val dId = d.i("id")!!
        dates.remove(dId)
        listOf(notes, dateTags, free, parts, groups, mNotes, mTags, accidents).forEach { t -> t.removeWhere { it.i("diaryDateId") == dId } }
        plan.where { it.i("diaryDateId") == dId }.forEach { p -> plan.remove(p.i("id")); groupActs.removeWhere { it.i("planItemId") == p.i("id") } }
        emitDate(d, "diary:date:updated", mapOf("deleted" to true)); call.ok(obj("success" to true))
    }

    // ----- day notes and tags -----
    post("/api/diary/note") {
        val b = call.body()
        val d = call.dateIn(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt"), "write")
        notes.add(mapOf("diaryDateId" to d.i("id"), "content" to b.s("content").orEmpty(), "userId" to call.userId, "createdAt" to now()))
        emitDate(d, "diary:note:added"); call.ok(dateView(d)["diaryNotes"])
    }
    delete("/api/diary/note/{noteId}") {
        val n = notes[call.p("noteId")] ?: fail(404, "Notiz nicht gefunden")
        val d = call.dateIn(n.i("diaryDateId")!!, "write")
        notes.remove(n.i("id")); emitDate(d, "diary:note:deleted"); call.ok(dateView(d)["diaryNotes"])
    }
    get("/api/tags") { call.ok(tags.all().sortedBy { it.s("name")?.lowercase() }) }
    post("/api/tags") {
        val name = call.body().s("name")?.trim().takeUnless { it.isNullOrEmpty() } ?: fail(400, "Name fehlt")
        call.ok(tags.first { it.s("name").equals(name, true) } ?: tags.add(mapOf("name" to name)))
    }
    post("/api/diary/tag/{clubId}/add-tag") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body()
        val d = date(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt")).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        val tagId = tags[b.i("tagId")]?.i("id") ?: fail(404, "Tag nicht gefunden")
        if (dateTags.first { it.i("diaryDateId") == d.i("id") && it.i("tagId") == tagId } == null)
            dateTags.add(mapOf("diaryDateId" to d.i("id"), "tagId" to tagId, "clubId" to id))
        emitDate(d, "diary:tag:added"); call.ok(tagsOf(d.i("id")!!))
    }
    delete("/api/diary/{clubId}/tag") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val tagId = call.q("tagId")?.toIntOrNull() ?: fail(400, "tagId fehlt")
        // The id of a DiaryDate.diaryTags entry is the link id; a plain tag id removes that tag from the club's dates.
        val hit = dateTags.where { it.i("clubId") == id && it.i("id") == tagId }.ifEmpty { dateTags.where { it.i("clubId") == id && it.i("tagId") == tagId } }
        if (hit.isEmpty()) fail(404, "Tag ist nicht verknüpft")
        hit.forEach { l -> dateTags.remove(l.i("id")); dates[l.i("diaryDateId")]?.let { emitDate(it, "diary:tag:removed") } }
        call.ok(obj("success" to true))
    }

    // ----- free-form activities -----
    get("/api/activities/{diaryDateId}") { val d = call.dateIn(call.p("diaryDateId")); call.ok(free.where { it.i("diaryDateId") == d.i("id") }) }
    post("/api/activities/add") {
        val b = call.body()
        val d = call.dateIn(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt"), "write")
        val a = free.add(mapOf("diaryDateId" to d.i("id"), "description" to (b.s("description")?.takeIf { it.isNotBlank() } ?: fail(400, "Beschreibung fehlt"))))
        emitDate(d, "activity:changed"); call.ok(a)
    }

    // ----- the plan of a date -----
    fun predefFor(id: Int?, name: String?): Int? = id ?: name?.trim()?.takeIf { it.isNotEmpty() }?.let { n ->
        (predef.first { it.s("name").equals(n, true) } ?: predef.add(mapOf("name" to n, "code" to null, "createdAt" to now()))).i("id")
    }
    fun summary(pId: Int?) = predef[pId]?.let { it + mapOf("images" to emptyList<Any>()) }
    fun renumber(rows: List<JsonObject>, t: Table) = rows.forEachIndexed { i, r -> t.update(r.i("id")!!, mapOf("orderId" to i + 1)) }
    fun planOf(dateId: Int) = plan.where { it.i("diaryDateId") == dateId }.sortedBy { it.i("orderId") }
    fun planView(p: JsonObject) = p + mapOf(
        "planGroup" to groups[p.i("groupId")]?.let { obj("id" to it.i("id"), "name" to it.s("name")) },
        "predefinedActivity" to summary(p.i("predefinedActivityId")),
        "groupActivities" to groupActs.where { it.i("planItemId") == p.i("id") }.sortedBy { it.i("orderId") }
            .map { it + mapOf("groupPredefinedActivity" to summary(it.i("predefinedActivityId"))) },
    )
    fun planItem(clubId: Int, id: Int) = plan[id]?.takeIf { it.i("clubId") == clubId } ?: fail(404, "Planeintrag nicht gefunden")

    get("/api/diary-date-activities/{clubId}/{diaryDateId}") {
        val id = call.p("clubId"); call.club(db, id, "diary")
        call.ok(planOf(call.p("diaryDateId")).filter { it.i("clubId") == id }.map(::planView))
    }
    post("/api/diary-date-activities/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body()
        val d = date(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt")).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        val timeblock = b.b("isTimeblock") == true
        val pId = if (timeblock) b.i("predefinedActivityId") else predefFor(b.i("predefinedActivityId"), b.s("activity"))
        if (!timeblock && pId == null) fail(400, "Aktivität fehlt")
        val p = plan.add(mapOf("diaryDateId" to d.i("id"), "clubId" to id, "orderId" to planOf(d.i("id")!!).size + 1, "isTimeblock" to timeblock,
            "duration" to b.i("duration"), "durationText" to b.s("durationText"), "groupId" to b.i("groupId"), "predefinedActivityId" to pId,
            "activity" to b.s("activity")))
        emitDate(d, "activity:changed"); call.ok(planView(p))
    }
    post("/api/diary-date-activities/group") {
        val b = call.body()
        val clubId = b.i("clubId") ?: fail(400, "clubId fehlt"); call.club(db, clubId, "diary", "write")
        val d = date(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt")).takeIf { it.i("clubId") == clubId } ?: fail(404, "Trainingstag nicht gefunden")
        val block = b.i("timeblockId")?.let { planItem(clubId, it) }
            ?: plan.add(mapOf("diaryDateId" to d.i("id"), "clubId" to clubId, "orderId" to planOf(d.i("id")!!).size + 1, "isTimeblock" to true))
        val pId = predefFor(b.i("predefinedActivityId"), b.s("activity")) ?: fail(400, "Aktivität fehlt")
        val g = groupActs.add(mapOf("planItemId" to block.i("id"), "diaryDateId" to d.i("id"), "clubId" to clubId, "groupId" to b.i("groupId"),
            "predefinedActivityId" to pId, "duration" to b.i("duration"), "durationText" to b.s("durationText"),
            "orderId" to groupActs.where { it.i("planItemId") == block.i("id") }.size + 1))
        emitDate(d, "activity:changed"); call.ok(g)
    }
    put("/api/diary-date-activities/{clubId}/{activityId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val p = planItem(id, call.p("activityId")); val b = call.body()
        val change = b.pick("duration", "durationText", "groupId", "orderId").toMutableMap<String, Any?>()
        predefFor(b.i("predefinedActivityId"), b.s("customActivityName"))?.let { change["predefinedActivityId"] = it }
        plan.update(p.i("id")!!, change)
        emitDate(date(p.i("diaryDateId")!!), "activity:changed"); call.ok(planView(plan[p.i("id")]!!))
    }
    put("/api/diary-date-activities/{clubId}/{activityId}/order") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val p = planItem(id, call.p("activityId"))
        val target = call.body().i("orderId") ?: fail(400, "orderId fehlt")
        val rest = planOf(p.i("diaryDateId")!!).filter { it.i("id") != p.i("id") }.toMutableList()
        rest.add((target - 1).coerceIn(0, rest.size), p)
        renumber(rest, plan)
        emitDate(date(p.i("diaryDateId")!!), "activity:changed"); call.ok(obj("success" to true))
    }
    delete("/api/diary-date-activities/{clubId}/{activityId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val p = planItem(id, call.p("activityId"))
        plan.remove(p.i("id")); groupActs.removeWhere { it.i("planItemId") == p.i("id") }; links.removeWhere { it.i("diaryDateActivityId") == p.i("id") }
        renumber(planOf(p.i("diaryDateId")!!), plan)
        emitDate(date(p.i("diaryDateId")!!), "activity:changed"); call.ok(obj("success" to true))
    }
    put("/api/diary-date-activities/group/{clubId}/{groupActivityId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val g = groupActs[call.p("groupActivityId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Gruppenaktivität nicht gefunden")
        val b = call.body()
        groupActs.update(g.i("id")!!, b.pick("predefinedActivityId", "duration", "durationText", "orderId", "groupId"))
        emitDate(date(g.i("diaryDateId")!!), "activity:changed"); call.ok(groupActs[g.i("id")])
    }
    delete("/api/diary-date-activities/group/{clubId}/{groupActivityId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val g = groupActs[call.p("groupActivityId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Gruppenaktivität nicht gefunden")
        groupActs.remove(g.i("id")); emitDate(date(g.i("diaryDateId")!!), "activity:changed"); call.ok(obj("success" to true))
    }

    // ----- participants -----
    fun partView(p: JsonObject) = p + mapOf("member" to members[p.i("memberId")])
    get("/api/participants/{diaryDateId}") { val d = call.dateIn(call.p("diaryDateId")); call.ok(parts.where { it.i("diaryDateId") == d.i("id") }.map(::partView)) }
    post("/api/participants/add") {
        val b = call.body()
        val d = call.dateIn(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt"), "write")
        val m = members[b.i("memberId")]?.takeIf { it.i("clubId") == d.i("clubId") } ?: fail(404, "Mitglied nicht gefunden")
        val p = parts.first { it.i("diaryDateId") == d.i("id") && it.i("memberId") == m.i("id") }
            ?: parts.add(mapOf("diaryDateId" to d.i("id"), "memberId" to m.i("id"), "attendanceStatus" to "present", "groupId" to null, "notes" to null))
        emitDate(d, "participant:added", mapOf("memberId" to m.i("id"))); call.ok(partView(p))
    }
    post("/api/participants/remove") {
        val b = call.body()
        val d = call.dateIn(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt"), "write")
        val p = parts.first { it.i("diaryDateId") == d.i("id") && it.i("memberId") == b.i("memberId") } ?: fail(404, "Teilnehmer nicht gefunden")
        parts.remove(p.i("id")); links.removeWhere { it.i("participantId") == p.i("id") }
        emitDate(d, "participant:removed", mapOf("memberId" to b.i("memberId"))); call.ok(obj("success" to true))
    }
    for (what in listOf("status", "group")) put("/api/participants/{diaryDateId}/{memberId}/$what") {
        val d = call.dateIn(call.p("diaryDateId"), "write")
        val p = parts.first { it.i("diaryDateId") == d.i("id") && it.i("memberId") == call.p("memberId") } ?: fail(404, "Teilnehmer nicht gefunden")
        val b = call.body()
        parts.update(p.i("id")!!, if (what == "status") mapOf("attendanceStatus" to (b.s("attendanceStatus") ?: b.s("status") ?: fail(400, "Status fehlt")))
            else mapOf("groupId" to b.i("groupId")?.also { g -> groups[g]?.takeIf { it.i("diaryDateId") == d.i("id") } ?: fail(404, "Gruppe nicht gefunden") }))
        emitDate(d, "participant:updated", mapOf("memberId" to p.i("memberId"))); call.ok(partView(parts[p.i("id")]!!))
    }

    // ----- per-date training groups -----
    get("/api/group/{clubId}/{diaryDateId}") {
        val id = call.p("clubId"); call.club(db, id, "diary")
        call.ok(groups.where { it.i("clubId") == id && it.i("diaryDateId") == call.p("diaryDateId") })
    }
    post("/api/group") {
        val b = call.body()
        val clubId = b.i("clubid") ?: fail(400, "clubid fehlt"); call.club(db, clubId, "diary", "write")
        val d = date(b.i("dateid") ?: fail(400, "dateid fehlt")).takeIf { it.i("clubId") == clubId } ?: fail(404, "Trainingstag nicht gefunden")
        val g = groups.add(mapOf("clubId" to clubId, "diaryDateId" to d.i("id"), "name" to (b.s("name")?.takeIf { it.isNotBlank() } ?: fail(400, "Name fehlt")), "lead" to b.s("lead")))
        emitDate(d, "group:changed"); call.ok(g)
    }
    put("/api/group/{groupId}") {
        val g = groups[call.p("groupId")] ?: fail(404, "Gruppe nicht gefunden"); call.club(db, g.i("clubId")!!, "diary", "write")
        val b = call.body()
        val u = groups.update(g.i("id")!!, mapOf("name" to (b.s("name") ?: g.s("name")), "lead" to b.s("lead")))
        emitDate(date(g.i("diaryDateId")!!), "group:changed"); call.ok(u)
    }
    delete("/api/group/{groupId}") {
        val g = groups[call.p("groupId")] ?: fail(404, "Gruppe nicht gefunden"); call.club(db, g.i("clubId")!!, "diary", "write")
        groups.remove(g.i("id"))
        parts.where { it.i("groupId") == g.i("id") }.forEach { parts.update(it.i("id")!!, mapOf("groupId" to null)) }
        emitDate(date(g.i("diaryDateId")!!), "group:changed"); call.ok(obj("success" to true))
    }

    // ----- participants of a plan item or group activity -----
    fun activityDate(clubId: Int, actId: Int): JsonObject =
        (plan[actId]?.takeIf { it.i("clubId") == clubId } ?: groupActs[actId]?.takeIf { it.i("clubId") == clubId })?.let { date(it.i("diaryDateId")!!) }
            ?: fail(404, "Aktivität nicht gefunden")
    get("/api/diary-member-activities/{clubId}/{actId}") {
        val id = call.p("clubId"); call.club(db, id, "diary")
        call.ok(links.where { it.i("diaryDateActivityId") == call.p("actId") && it.i("clubId") == id })
    }
    post("/api/diary-member-activities/{clubId}/{actId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val act = call.p("actId"); val d = activityDate(id, act)
        for (pid in call.body().ints("participantIds")) {
            parts[pid]?.takeIf { it.i("diaryDateId") == d.i("id") } ?: fail(404, "Teilnehmer $pid nicht gefunden")
            if (links.first { it.i("diaryDateActivityId") == act && it.i("participantId") == pid } == null)
                links.add(mapOf("diaryDateActivityId" to act, "participantId" to pid, "clubId" to id))
        }
        emitDate(d, "activity:member:added", mapOf("activityId" to act)); call.ok(obj("success" to true))
    }
    delete("/api/diary-member-activities/{clubId}/{actId}/{participantRowId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val act = call.p("actId"); val d = activityDate(id, act)
        val n = links.removeWhere { it.i("diaryDateActivityId") == act && (it.i("participantId") == call.p("participantRowId") || it.i("id") == call.p("participantRowId")) }
        if (n == 0) fail(404, "Zuordnung nicht gefunden")
        emitDate(d, "activity:member:removed", mapOf("activityId" to act)); call.ok(obj("success" to true))
    }

    // ----- member notes and tags of a date -----
    fun memberQuery(call: io.ktor.server.application.ApplicationCall, b: JsonObject?): Pair<Int, Int> =
        ((b?.i("diaryDateId") ?: call.q("diaryDateId")?.toIntOrNull()) ?: fail(400, "diaryDateId fehlt")) to
            ((b?.i("memberId") ?: call.q("memberId")?.toIntOrNull()) ?: fail(400, "memberId fehlt"))
    fun notesOf(d: Int, m: Int) = mNotes.where { it.i("diaryDateId") == d && it.i("memberId") == m }
    fun mTagsOf(d: Int, m: Int) = mTags.where { it.i("diaryDateId") == d && it.i("memberId") == m }.map { it + mapOf("tag" to tags[it.i("tagId")]) }
    get("/api/diarymember/{clubId}/note") { call.club(db, call.p("clubId"), "diary"); val (d, m) = memberQuery(call, null); call.ok(notesOf(d, m)) }
    post("/api/diarymember/{clubId}/note") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body(); val (d, m) = memberQuery(call, b)
        val dd = date(d).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        mNotes.add(mapOf("clubId" to id, "diaryDateId" to d, "memberId" to m, "content" to (b.s("content")?.takeIf { it.isNotBlank() } ?: fail(400, "Inhalt fehlt")), "createdAt" to now()))
        emitDate(dd, "diary:note:added", mapOf("memberId" to m)); call.ok(notesOf(d, m))
    }
    delete("/api/diarymember/{clubId}/note/{noteId}") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val n = mNotes[call.p("noteId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Notiz nicht gefunden")
        mNotes.remove(n.i("id")); emitDate(date(n.i("diaryDateId")!!), "diary:note:deleted", mapOf("memberId" to n.i("memberId")))
        call.ok(notesOf(n.i("diaryDateId")!!, n.i("memberId")!!))
    }
    get("/api/diarymember/{clubId}/tag") { call.club(db, call.p("clubId"), "diary"); val (d, m) = memberQuery(call, null); call.ok(mTagsOf(d, m)) }
    for (remove in listOf(false, true)) post("/api/diarymember/{clubId}/tag" + if (remove) "/remove" else "") {
        val id = call.p("clubId"); call.club(db, id, "diary", "write")
        val b = call.body(); val (d, m) = memberQuery(call, b)
        val dd = date(d).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        val tagId = tags[b.i("tagId")]?.i("id") ?: fail(404, "Tag nicht gefunden")
        val existing = mTags.first { it.i("diaryDateId") == d && it.i("memberId") == m && it.i("tagId") == tagId }
        if (remove) existing?.let { mTags.remove(it.i("id")) } else if (existing == null) mTags.add(mapOf("diaryDateId" to d, "memberId" to m, "tagId" to tagId))
        emitDate(dd, if (remove) "diary:tag:removed" else "diary:tag:added", mapOf("memberId" to m)); call.ok(mTagsOf(d, m))
    }

    // ----- accidents -----
    get("/api/accident/{clubId}/{diaryDateId}") {
        val id = call.p("clubId"); call.club(db, id, "diary")
        call.ok(accidents.where { it.i("clubId") == id && it.i("diaryDateId") == call.p("diaryDateId") }.map {
            val m = members[it.i("memberId")]; it + mapOf("firstName" to m?.s("firstName"), "lastName" to m?.s("lastName"))
        })
    }
    post("/api/accident") {
        val b = call.body()
        val id = b.i("clubId") ?: fail(400, "clubId fehlt"); call.club(db, id, "diary", "write")
        val d = date(b.i("diaryDateId") ?: fail(400, "diaryDateId fehlt")).takeIf { it.i("clubId") == id } ?: fail(404, "Trainingstag nicht gefunden")
        members[b.i("memberId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Mitglied nicht gefunden")
        call.ok(accidents.add(mapOf("clubId" to id, "diaryDateId" to d.i("id"), "memberId" to b.i("memberId"),
            "accident" to (b.s("accident")?.takeIf { it.isNotBlank() } ?: fail(400, "Beschreibung fehlt")), "createdAt" to now())))
    }

    // ----- predefined activity catalogue (shared by all clubs) -----
    get("/api/predefined-activities") {
        val scope = call.q("scope")
        call.ok(predef.all().filter { scope == null || scope == "all" || (it.s("scope") ?: "standard") == scope }.sortedBy { it.s("name")?.lowercase() })
    }
    get("/api/predefined-activities/search/query") {
        val q = call.q("q")?.lowercase().orEmpty(); val limit = call.q("limit")?.toIntOrNull() ?: 20
        call.ok(predef.all().filter { q.isEmpty() || it.s("name").orEmpty().lowercase().contains(q) || it.s("code").orEmpty().lowercase().contains(q) }
            .sortedBy { it.s("name")?.lowercase() }.take(limit))
    }
    get("/api/predefined-activities/{id}") { call.ok(predef[call.p("id")] ?: fail(404, "Aktivität nicht gefunden")) }
    val predefFields = arrayOf("name", "code", "description", "duration", "durationText", "imageLink", "drawingData", "excludeFromStats")
    post("/api/predefined-activities") {
        val b = call.body()
        if (b.s("name").isNullOrBlank()) fail(400, "Name fehlt")
        call.ok(predef.add(b.pick(*predefFields) + mapOf("createdBy" to call.userId, "createdAt" to now())))
    }
    put("/api/predefined-activities/{id}") {
        val p = predef[call.p("id")] ?: fail(404, "Aktivität nicht gefunden")
        call.ok(predef.update(p.i("id")!!, call.body().pick(*predefFields)))
    }

    // ----- group photos -----
    fun photoView(p: JsonObject) = p + mapOf("imageUrl" to "/api/member-group-photos/${p.i("clubId")}/${p.i("id")}/image")
    get("/api/member-group-photos/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members")
        call.ok(obj("success" to true, "photos" to photos.where { it.i("clubId") == id }.sortedByDescending { it.i("id") }.map(::photoView)))
    }
    post("/api/member-group-photos/{clubId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val form = call.multipart()
        val img = form["image"]?.takeIf { it.bytes.isNotEmpty() } ?: fail(400, "Bild fehlt")
        val f = db.storeFile(img.fileName, img.mime, img.bytes)
        call.ok(obj("success" to true, "photo" to photoView(photos.add(mapOf("clubId" to id, "title" to form["title"]?.text,
            "description" to form["description"]?.text, "fileId" to f.i("id"), "createdAt" to now())))))
    }
    get("/api/member-group-photos/{clubId}/{photoId}/image") {
        val id = call.p("clubId"); call.club(db, id, "members")
        val p = photos[call.p("photoId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Foto nicht gefunden")
        call.bytes(db.blobs[p.i("fileId")] ?: ByteArray(0), db.t("files")[p.i("fileId")]?.s("mime"))
    }
    delete("/api/member-group-photos/{clubId}/{photoId}") {
        val id = call.p("clubId"); call.club(db, id, "members", "write")
        val p = photos[call.p("photoId")]?.takeIf { it.i("clubId") == id } ?: fail(404, "Foto nicht gefunden")
        photos.remove(p.i("id")); db.blobs.remove(p.i("fileId")); call.ok(obj("success" to true))
    }
}
