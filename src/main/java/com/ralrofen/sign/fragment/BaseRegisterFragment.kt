package com.ralrofen.sign.fragment

import androidx.fragment.app.activityViewModels
import com.ralrofen.libs.BaseFragment
import com.ralrofen.sign.viewmodel.RegisterParamViewModel

/**
 * A registration step. Steps hand their results to the register screen through the
 * RegisterParamViewModel they share with it (scoped to the hosting activity).
 */
abstract class BaseRegisterFragment : BaseFragment() {

    val registerParamViewMode: RegisterParamViewModel? by activityViewModels<RegisterParamViewModel>()
}
