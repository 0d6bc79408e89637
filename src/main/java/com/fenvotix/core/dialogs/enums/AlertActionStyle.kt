/*
 * The three styles an alert action can take.
 */
package com.fenvotix.core.dialogs.enums

enum class AlertActionStyle { POSITIVE, NEGATIVE, DEFAULT }
