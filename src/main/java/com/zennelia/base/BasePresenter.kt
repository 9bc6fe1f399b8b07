package com.zennelia.base

/**
 * The app's presenter contract (attach to a BaseView, detach) under the base module's name.
 */
typealias BasePresenter = net.selderix.mcxd.ui.module.flutter.base.BasePresenter
