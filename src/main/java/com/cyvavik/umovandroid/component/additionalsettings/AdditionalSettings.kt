package com.cyvavik.umovandroid.component.additionalsettings

/**
 * Essa interface é responsável por marcar que quem a implementar irá possuir json próprio para ser usado em runtime.
 */
interface AdditionalSettings
