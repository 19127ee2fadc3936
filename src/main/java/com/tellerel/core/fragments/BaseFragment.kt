package com.tellerel.core.fragments

import androidx.fragment.app.Fragment

/** The app's fragments' common base. */
open class BaseFragment : Fragment()
