package com.pelrorex.predictions.data.local.model

/**
 * First-load and pagination states are separate: progress, success and error each.
 */
enum class ListDataState {
    //Прогресс загрузки первоначальный
    LOADING,

    //Успешная загрузка первоначальная
    LOADED,

    //ошибка загрузки первоначальная
    LOAD_ERROR,

    //прогресс загрузки пагинации
    LOADING_MORE,

    //ошибка загрузки пагинации
    LOAD_MORE_ERROR,

    //успешная загрузка пагинации
    LOADED_MORE
}
