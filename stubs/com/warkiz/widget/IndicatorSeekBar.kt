// Stub: stand-in for the IndicatorSeekBar widget library, which no registry serves; a plain View here.
package com.warkiz.widget

import android.content.Context
import android.view.View

class IndicatorSeekBar(context: Context) : View(context)
