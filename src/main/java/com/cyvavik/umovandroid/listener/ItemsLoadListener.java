package com.cyvavik.umovandroid.listener;

import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * Interface de callbacks para o ciclo de vida do carregamento de items.
 */
public interface ItemsLoadListener {

	/** Chamado antes do carregamento comecar */
	void onItemsLoadBegin();

	/** Recebe a lista de items carregada */
	void onItemsLoaded(List<Item> items);

	/** Chamado apos o carregamento terminar */
	void onItemsLoadFinished();
}
