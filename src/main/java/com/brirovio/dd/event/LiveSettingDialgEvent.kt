/*
 * Has no fields or methods; its type is the whole message.
 */
package com.brirovio.dd.event

class LiveSettingDialgEvent {
}
