package com.zz.base.mvp

import kotlin.reflect.KClass

/**
 * The presenters an activity or fragment creates, in order: index 0 is getPresenter().
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class CreatePresenter(vararg val presenter: KClass<out BasePresenter<*>>)
