package app.tracker

/**
 * Event of a stored track point; code is the event id kept in tracks.event_id and sent to the
 * server with each record.
 */
enum class EventType(val code: Int) {
    /**
     * code, not the ordinal, is stored and sent, so the codes must stay fixed if constants are
     * added or moved.
     */
    track(0),
    turn_on(1),
    turn_off(2),
    checkin(3),
    task_form_submission(4),
    employee_status_change(5),
    // the SOS sent from the main menu or the SOS widget (SosDialog)
    sos(6),
}
