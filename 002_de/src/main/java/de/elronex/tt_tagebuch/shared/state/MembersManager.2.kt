package de.elronex.tt_tagebuch.shared.state

import de.elronex.tt_tagebuch.shared.api.models.Member
import de.elronex.tt_tagebuch.shared.api.models.TrainingStatsMember

private fun mergeTrainingStatsIntoMembers(members: List<Member>, stats: List<TrainingStatsMember>): List<Member> {
    // If stats repeat an id, the last one wins.
    val statsById = stats.associateBy { it.id }
    return members.map { member ->
        val s = statsById[member.id]
        // Members without stats get reset fields, so values from an earlier merge are not carried
        // over.
        if (s == null) {
            member.copy(
                lastTraining = null,
                participationTotal = 0,
                notInTraining = false,
                missedTrainingWeeks = 0,
                trainingGroups = emptyList(),
            )
        } else {
            member.copy(
                lastTraining = s.lastTraining,
                participationTotal = s.participationTotal,
                notInTraining = s.notInTraining,
                missedTrainingWeeks = s.missedTrainingWeeks,
                trainingGroups = s.trainingGroups,
            )
        }
    }
}
