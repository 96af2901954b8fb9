/*
 * Declares an activity with no members or overrides of its own.
 */
package com.alnotec.android.events

import androidx.appcompat.app.AppCompatActivity

class EventExampleActivity : AppCompatActivity()
