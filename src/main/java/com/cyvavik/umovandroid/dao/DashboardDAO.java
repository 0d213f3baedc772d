package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.Dashboard;

/**
 * Maps Dashboard entities to the DASHBOARD table, using "id" as the key for update, delete and
 * lookup.
 */
public class DashboardDAO extends DAO<Dashboard>{

    /**
     * Método construtor do DashboardDAO
     * @param context Contexto da aplicação (Application Context)
     */
    public DashboardDAO(Context context) {
        super("DASHBOARD", context);
    }

    /**
     * Deve ser preenchido o conteúdo um objeto ContentValues de acordo com o entity passado.
     *
     * @param dashboard  Entidade contendo os dados que serão usados para a transação
     * @param values Um objeto do tipo ContentValues (Que conterá todos os atributos e valores mapeados para o BD) que deverá
     *               serem populado para efetuar a atualização na base de dados.
     */
    @Override
    protected void setContentValuesToCreateOrUpdate(Dashboard dashboard, ContentValues values) {
        // An id of 0 is omitted so the insert can let the database assign one. On update, omitting
        // id leaves the stored key as it is.
        if(dashboard.getId() != 0){
            values.put("id", dashboard.getId());
        }
        //coluna description::
        values.put("description", dashboard.getDescription());
        //coluna type::
        values.put("type", dashboard.getType());
        //coluna url::
        values.put("url", dashboard.getUrl());
    }

    /**
     * Define o criteria de busca default do dashboard (pelo id).
     * @param dashboard Entidade contendo os dados que serão consultados
     * @return Criteria
     */
    @Override
    protected Criteria getDefaultCriteriaToCompare(Dashboard dashboard) {
        // Keyed by id only. An entity with id 0 matches only a row whose id is 0.
        return new Criteria("id", dashboard.getId());
    }

    /**
     * Método para ler um Dashboard a partir de um cursor.
     *
     * @param cursor cursor bancário já com um registro da tabela selecionado. A função do método é ler desse cursor
     *               e popular o dashboard desejado.
     * @return Dashboard
     * @see Dashboard
     */
    @Override
    protected Dashboard readFromCursor(Cursor cursor) {
        final Dashboard dashboard = new Dashboard();
        // Assumes every column is present. A cursor without one of them gets index -1, and reading
        // it fails, so this reader does not handle projected (simplified) cursors.
        dashboard.setId(cursor.getLong(cursor.getColumnIndex("id")));
        dashboard.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        dashboard.setType(cursor.getInt(cursor.getColumnIndex("type")));
        dashboard.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        return dashboard;
    }
}
