package com.zz.doctors.other

/**
 * EventBus message asking the screens that subscribe to refresh; [tag] names what changed
 * ("group_refresh", "qa_refresh", "patient_refresh", "suggest_refresh", "answer_refresh").
 */
class MessageEvent(val tag: String)
