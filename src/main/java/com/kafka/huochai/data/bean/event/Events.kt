/*
 * Event types; BackHomeEvent and RedPacketEvent carry values, while the rest signal by their type
 * alone.
 */
package com.kafka.huochai.data.bean.event

class BackHomeEvent(var isBackHome: Boolean = false)

class MissionEasyWindowEvent

class MissionViewVideoClickEvent

class RedPacketEvent(var isStartView: Boolean = false, var data: Double = 0.0)

class SignInEvent
