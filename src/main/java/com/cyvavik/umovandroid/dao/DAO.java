package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyvavik.umovandroid.dao.listener.CreateListener;
import com.cyvavik.umovandroid.dao.listener.DeletionListener;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataBaseManager;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Generic base for table access: subclasses supply the table name, how a row is read into a Model,
 * how a Model becomes ContentValues, and the default criteria that identifies one entity. Every
 * public operation catches its own exceptions and reports failure through a DataResult instead of
 * throwing.
 */
public abstract class DAO<Model> {

    /**
     * Created lazily by getDataBaseManager(); always read it through that getter, never through
     * this field.
     */
    private DataBaseManager dataBaseManager;

    private String tableName;

    private Context context;

    private CreateListener<Model> createListener;

    private DeletionListener<Model> deletionListener;

    /**
     * Método construtor da classe DAO.
     * @param tableName Nome da tabela do DAO.
     * @param context Contexto da aplicação
     */
    public DAO(String tableName, Context context) {
        super();
        this.context = context;
        this.tableName = tableName;
    }

    /**
     * Recupera as colunas usadas no OrderBy da query
     * @return String[]
     */
    protected String[] getOrderByCollumnNames() {
        // Null or an empty array means queries carry no ORDER BY clause.
        return null;
    }

    /**
     * Determina se o order by deverá recuperar a colleção de forma decrescente ou crescente (padão)
     * @return boolean
     */
    public boolean useOrderByDesc() { return false; }

    /**
     * Método que cria o order by
     * @return String
     */
    private String createOrderByClause() {
        // Each column is compared case-insensitively. Example: {"a","b"} with descending order
        // gives "a COLLATE NOCASE, b COLLATE NOCASE DESC", so DESC applies to the last column
        // only.
        String[] orderByFields = this.getOrderByCollumnNames();
        if (orderByFields == null || orderByFields.length == 0) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < orderByFields.length; i++) {
            sb.append(orderByFields[i] + " COLLATE NOCASE");
            if (i < orderByFields.length - 1) sb.append(", ");
        }
        if(useOrderByDesc()){
            sb.append(" DESC");
        }

        return sb.toString();
    }

    /**
     * Retorna a query SQL (<i>String</i>) para pegar o registro de menor novo valor negativo - o
     * cursor retornará um Long.
     * @param columnName - Nome da coluna.
     * @return String
     */
    private String createQueryToNextMinorNegativeValue(final String columnName) {
        // Builds -(|MIN(col)| + 1). Example: a minimum of -5 gives -6, and a minimum of 0 gives
        // -1. If the minimum is positive, say 3, the result is -4. On an empty table MIN is NULL,
        // so the single returned row holds NULL.
        StringBuilder queryString = new StringBuilder("SELECT (ABS(MIN(");
        queryString.append(columnName);
        queryString.append(")) + 1) * -1 FROM ");
        queryString.append(tableName);
        return queryString.toString();
    }

    /*######################################Utilidades#######################################*/

    /**
     * Formata limite mínimo e limite máximo para ser adicionado no LIMIT da query.
     * Retorna uma String vazia caso o limite seja nulo ou negativo.
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @param limit Limite máximo de objetos que serão retornados pela transação.
     * @return String
     */
    private String formatLimit(Integer offset, Integer limit){
        // Produces "offset,limit", the SQLite LIMIT syntax. Example: offset 200 and limit 100 give
        // "200,100". A null or negative limit drops the offset too and yields "", which means no
        // limit at all.
        StringBuilder builder = new StringBuilder();

        if(offset != null){
            builder.append(offset.toString());
            builder.append(",");
        }
        if(limit != null && limit >= 0){
            builder.append(limit.toString());
        }else{
            builder.delete(0, builder.length());
            builder.append("");
        }
        return builder.toString();
    }

    /**
     * Fecha um cursor após a sua utilização, caso ele não seja null.
     * @param cursor Cursor para ser fechado.
     * @see Cursor
     */
    public void closeCursor(Cursor cursor){
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Verifica se existe uma determinada coluna no cursor - sendo  habilitada a leitura do registro
     * do cursor no atributo desejado
     * @param cursor Cursor desejado para verificação.
     * @param collumnName Nome da coluna verificada.
     * @see Cursor
     * @return  <b>true</b> caso a coluna exista no cursor
     */
    protected boolean isColumnOnCursor(Cursor cursor, String collumnName){
        // getColumnIndex returns -1 when the column is absent. Use this before reading optional
        // columns from simplified or custom cursors.
        return cursor.getColumnIndex(collumnName) != -1;
    }

    /**
     * Recupera o Contexto da aplicação
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /*######################################Fim Utilidades#######################################*/

    /*################################## Métodos para consulta ##################################*/

    /**
     * Método abstrato implementado pelas classes filhas para ler um Model a partir de um cursor.
     *
     * @param cursor cursor bancário já com um registro da tabela selecionado. A função do método é ler desse cursor
     *               e popular o entity desejado.
     * @return Model
     * @see Model
     */
    protected abstract Model readFromCursor(Cursor cursor);

    /**
     * Método implementado pelas classes filhas para ler um Model simplificado a partir de um cursor.
     * <p/>
     * Este cursor poderá ter um número menor de colunas (features) que o
     * objeto modelo. Por padrão lança uma exceção.
     *
     * @param cursor cursor bancário já com um registro da tabela selecionado. A função do método é ler desse cursor
     *               e popular o entity desejado.
     * @return Model
     * @see Model
     */
    protected Model readSimplifiedFromCursor(Cursor cursor){
        // Any path with simplified=true reaches this method, so subclasses that use simplified
        // reads must override it.
        throw new RuntimeException("readSimplifiedFromCursor method not implemented.");
    }

    /**
     * Recuperar um conjunto de colunas simplificadas para ser comsumida <b>apenas</b> pelo método
     * retriveAll().
     *
     * @return String[]
     */
    protected String[] getSimplifiedCollumnNames(){
        // Null here makes a simplified query select every column, even though the rows are still
        // read through readSimplifiedFromCursor.
        return null;
    }

    /**
     * Converte um cursor em uma lista de modelos e fecha o cursor ao final.
     *
     * @param cursor     um cursor com um linha para ser lida no primeiro registro
     * @param simplified se <b>true</b> o cursor é  simplificado
     * @return List&lt;E&gt;
     * @see List
     * @see Cursor
     */
    protected List<Model> cursorToList(Cursor cursor, boolean simplified) {
        // The cursor is closed here even when reading throws. Callers' later closeCursor calls on
        // the same cursor then repeat the close.
        List<Model> list = new ArrayList<Model>();
        try {
            if(cursor.moveToFirst()) {
                do {
                    if (simplified){
                        list.add(readSimplifiedFromCursor(cursor));
                    }else{
                        list.add(readFromCursor(cursor));
                    }
                }while(cursor.moveToNext());
            }
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * Método que acessa contador de registros
     *
     * @param criteria Critérios (seleção)
     * @return int
     */
    protected int getRecordsCount(Criteria criteria){
        Cursor cursor = null;
        int quantity = 0;
        try {
            SQLiteDatabase database = this.getDataBaseManager().getSqLiteDatabase();
            // COUNT(*) always yields one row. Any failure is swallowed and the method returns 0,
            // which callers such as retrieveAll treat the same as an empty table.
            cursor = database.query(tableName, new String[] { "COUNT(*)"},
                    (criteria != null) ? criteria.toString() : null, null, null, null, null);

            // Retained guard; with COUNT(*) the row count is 1.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                quantity = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.closeCursor(cursor);
        }
        return quantity;
    }

    /**
     * Executa uma consulta de contagem (select count...) e retorna o valor da primeira coluna, ou 0
     * em caso de erro.
     * @param sql consulta de contagem
     * @return int
     */
    protected int getRecordsCountBySQL(String sql) {
        Cursor cursor = getCursorFromSQL(sql);
        try {
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Recupera os registros que atendem ao criteria default do entity.
     * @param entity Modelo usado para compor o criteria
     * @return DataResult
     */
    public DataResult<Model> retrieve(Model entity) {
        return retrieve(getDefaultCriteriaToCompare(entity));
    }

    /**
     * Método que retorna todos os registros, consultando a tabela em blocos do tamanho do limite padrão.
     *
     * @return List
     */
    public DataResult<Model> retrieveAll(){
        return this.retrieveAll(false);
    }

    /**
     * Método que retorna todos os registros, consultando a tabela em blocos do tamanho do limite padrão.
     *
     * @param simplified Indica se devem ser lidos todos os atributos de uma tabela ou não
     * @return List
     */
    public DataResult<Model> retrieveAll(boolean simplified) {
        Cursor cursor = null;
        int pageCount;
        try {
            SQLiteDatabase database = this.getDataBaseManager().getReadableDatabase();
            List<Model> list = new ArrayList<Model>();
            int limit = this.getDefaultLimit();
            // Page count uses the total row count taken before the reads. Example: 250 rows with a
            // limit of 100 give ceil(2.5) = 3 pages, at offsets 0, 100 and 200. Rows inserted or
            // deleted meanwhile can shift what the pages contain.
            pageCount = (int) Math.ceil((double)this.getRecordsCount() / limit);
            for(int i = 0; i < pageCount; i++) {
                // A stable order is only guaranteed when getOrderByCollumnNames is overridden.
                // Without it, pages at different offsets may overlap or skip rows.
                cursor = database.query(tableName, simplified ? getSimplifiedCollumnNames() : null,
                        null, null, null, null, createOrderByClause(), formatLimit(i*limit,limit));
                list.addAll(cursorToList(cursor, simplified));
            }
            return new DataResult<Model>(true, "", list);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao consultar todos os registros na tabela " +
                    tableName + ": " + e.toString(), null);
        } finally {
            // cursorToList has already closed each page cursor, so this close on the last one is a
            // repeat.
            this.closeCursor(cursor);
        }
    }

    /**
     * Recupera os valores de um campo do tipo long de uma tabela
     *
     * @param field Nome do campo
     * @param distinctFilter Indica se a consulta usa "select distinct"
     * @return HashSet
     */
    public HashSet<Long> retrieveAllByFieldLongType(final String field, final boolean distinctFilter) {
        final HashSet<Long> result = new HashSet<Long>();

        Cursor cursor = null;

        // Query sem where
        if (distinctFilter) {
            // The field name and the table name are concatenated directly into the SQL, so the
            // field must be a valid column expression.
            cursor = getCursorFromSQL("select distinct " + field + " from " + getTableName());
        } else {
            cursor = getCursorFromSQL("select " + field + " from " + getTableName());
        }
        // getCursorFromSQL returns null on failure, in which case an empty set is returned.
        // Failure is therefore indistinguishable from an empty table.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        // NULL values read as 0 through getLong. Duplicates collapse in the
                        // HashSet either way, so the distinct flag only changes the work done by
                        // SQLite.
                        result.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Recupera os valores de um campo de todos os registros da tabela
     *
     * @param field
     *            Nome do campo
     * @return HashSet
     */
    public HashSet<Long> retrieveAllIds(final String field) {
        final HashSet<Long> result = new HashSet<Long>();

        Cursor cursor = null;

        // Query sem where
        cursor = getCursorFromSQL("select " + field + " from " + getTableName());

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        result.add(cursor.getLong(0));
                    } while (cursor.moveToNext());
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Recupera um registro da tabela a partir do seu id
     * @param id Identificador da tabela
     * @return Model
     */
    public Model retrieveById(long id){
        DataResult<Model> dataResult = retrieve(new Criteria("id", id));
        // On a query failure getQueryResult() is null, and null is returned, as for an empty
        // success.
        List<Model> result = dataResult.getQueryResult();
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Recupera o Cursor a partir de uma SQL String
     * @param sql SQL String
     * @return Cursor
     */
    protected Cursor getCursorFromSQL(final String sql) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDataBaseManager().getReadableDatabase();
            // The caller owns the returned cursor and must close it.
            cursor = database.rawQuery(sql , null);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Método abstrato que define o criteria de busca default de um entity,
     * usado nos métodos update, delete e retrieve que recebem o entity.
     * @param entity Modelo desejado para compor o criteria.
     * @return Criteria
     */
    protected abstract Criteria getDefaultCriteriaToCompare(Model entity);

    /**
     * Recupera o Campo que é a chave primária. Por default, retorna o id.
     * @return String
     */
    public String getKeyField() {
        return "id";
    }

    /**
     * Método que retorna o limite padrão das transações.
     * @return int
     */
    protected int getDefaultLimit(){
        return 100;
    }

    /**
     * Retorna a quantidade total de registros da tabela.
     * @return int
     */
    public int getRecordsCount(){
        return this.getRecordsCount(null);
    }

    /**
     * Recupera o gerenciador de base de Dados.
     * @return DataBaseManager
     */
    public DataBaseManager getDataBaseManager() {
        // Not synchronized. Concurrent first calls may each fetch
        // DataBaseManager.getInstance(context).
        if(this.dataBaseManager == null){
            this.dataBaseManager = DataBaseManager.getInstance(context);
        }
        return dataBaseManager;
    }

    /**
     * Retorna o próximo valor negativo para uma determinada coluna com campos negativos.
     * @param pColumnName - Nome da coluna.
     * @return long
     */
    public long getNextMinorNegativeValue(final String pColumnName) {

        long result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDataBaseManager().getSqLiteDatabase();
            String sql = this.createQueryToNextMinorNegativeValue(pColumnName);
            cursor = database.rawQuery(sql, null);
            // The aggregate query always returns one row, so the branch that sets 0 is not reached
            // in practice.
            if (cursor.getCount() <= 0) {
                result = 0;
            } else {
                cursor.moveToFirst();
                // On an empty table the value is NULL, so parseLong fails and the catch returns
                // -1. That is the same value as for a table whose minimum is 0.
                result = Long.parseLong(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // -1 is both the error value and a valid next value, so callers cannot tell the two
            // apart.
            result = -1;
        } finally {
            this.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Deve ser preenchido o conteúdo um objeto ContentValues de acordo com o entity passado.
     *
     * @param entity  Entidade contendo os dados que serão usados para a transação
     * @param values Um objeto do tipo ContentValues (Que conterá todos os atributos e valores mapeados para o BD) que deverá
     *               serem populado para efetuar a atualização na base de dados.
     */
    protected abstract void setContentValuesToCreateOrUpdate(Model entity, ContentValues values);

    /*################################## Fim Métodos para consulta ##################################*/

    /*################################## Métodos para inserção ##################################*/

    /**
     * Método que insere um registro no banco em uma tabela.
     * @param entity entidade a ser inserida (1 registro)
     * @return DataResult
     */
    public DataResult<Model> create(Model entity){
        return create(entity, true);
    }

    /**
     * Método que insere de forma direta um registro no banco em uma tabela.
     * @param entity entidade a ser inserida (1 registro)
     * @param manageAutoId Define se o id do entity será preenchido com o id da linha inserida
     * @return DataResult
     */
    public DataResult<Model> create(Model entity, boolean manageAutoId){
        SQLiteDatabase database;
        try {
            database = this.getDataBaseManager().getSqLiteDatabase();
            if (this.createListener != null) {
                // beforeCreate runs before the entity is converted, so changes the listener makes
                // to the entity are persisted.
                this.createListener.beforeCreate(entity);
            }
            ContentValues values = new ContentValues();
            this.setContentValuesToCreateOrUpdate(entity, values);
            // insertOrThrow raises on constraint violations instead of returning -1. Any failure
            // becomes a false DataResult, and afterCreate is not called.
            long lastRowInsert = database.insertOrThrow(this.tableName, null, values);

            // The entity receives the SQLite rowid. When the table has an INTEGER PRIMARY KEY,
            // that rowid is the key value.
            if (manageAutoId && entity instanceof AutoIncrementIndex) {
                final AutoIncrementIndex autoIncrementEntity = (AutoIncrementIndex) entity;
                autoIncrementEntity.setId(Long.valueOf(String.valueOf(lastRowInsert)));
            }

            if (this.createListener != null) {
                this.createListener.afterCreate(entity);
            }

            // On success the DataResult carries no list; the created entity is the argument object
            // itself.
            return new DataResult<Model>(true, "", null);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao inserir na tabela " + tableName + ": " + e.toString(), null);
        }
    }

    /*#################################Fim Métodos para inserção #################################*/



    /*################################## Métodos para atualziação ##################################*/


    /**
     * Método que atualiza de forma direta uma entidade no banco. É baseado no mapeamento criteria default(definido na classe filha) em relação aos valores da entidade.
     * @param entity entidade a ser alterada
     * @return DataResult
     */
    public DataResult<Model> update(Model entity){
        try {
            return update(entity, getDefaultCriteriaToCompare(entity));
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao atualizar registro na tabela " + tableName + ": " + e.toString(), null);
        }
    }

    /*################################### Fim Métodos para Update ##################################*/

    /*################################## Métodos para exclusão ##################################*/


    /**
     * Método que deleta de forma direta um registro no banco. É baseado no mapeamento criteria default(definido na classe filha) em relação aos valores da entidade.
     * @param entity entidade a ser removida
     * @return DataResult
     */
    public DataResult<Model> delete(Model entity) {
        try {
            return delete(getDefaultCriteriaToCompare(entity));
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao deletar registro na tabela " + tableName + ": " + e.toString(), null);
        }
    }

    /**
     * Método que deleta de forma direta todos os registros na base.
     * @return DataResult
     */
    public DataResult<Model> deleteAll() {
        try {
            final SQLiteDatabase database = this.getDataBaseManager().getSqLiteDatabase();

            if (this.deletionListener != null) {
                this.deletionListener.beforeDeleteAll();
            }

            // A null where clause removes every row. deleteAll uses the before/afterDeleteAll
            // callbacks, not the per-model ones.
            database.delete(tableName, null, null);

            if (this.deletionListener != null) {
                this.deletionListener.afterDeleteAll();
            }

            return new DataResult<Model>(true, "", null);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false,
                "Erro ao deletar todos os registro na tabela " + tableName + ": " + e.toString(),
                null);
        }
    }

    /**
     * Método que deleta registros através da cláusula "in" sobre o campo chave.
     * @param pIds deleta registros cujos ids estão na passada coleção de IDs
     * @return DataResult
     */
    public DataResult<Model> deleteIn(Set<Long> pIds) {
        try {
            // An empty set leaves "in (" with nothing to trim, so deleteCharAt removes the "(" and
            // the SQL fails. This is reported as a false DataResult.
            StringBuilder sql = new StringBuilder("delete from " + getTableName() + " where " +
                getKeyField() +" in (");
            for (Long id : pIds) {
                sql.append(id);
                sql.append(',');
            }
            // Drops the trailing comma. Example: {3, 7} becomes "id in (3,7)".
            sql.deleteCharAt(sql.length() - 1);
            sql.append(')');
            // Runs through rawQuery, so deletion listeners are not notified and the returned list
            // is empty.
            return doQueryBySQL(sql.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false,
                "Erro ao deletar registro na tabela através da cláusula in: " + tableName + ": " +
                e.toString(),
                null);
        }
    }

    /**
     * Método que deleta registros através do uso da clausa "not in". Baseado nos parâmetros passado é
     * montada a string da condição "not in" passando um Criteria para efetuar a operação
     * @see Criteria
     * @param idColumn Coluna da chave (id)
     * @param intersectionList Lista que será aplicada a clausula não está na coleta (not in)
     * @return DataResult
     */
    public DataResult<Model> deleteThroughNotInClause(String idColumn, List<Long> intersectionList ){

        //Caso a coleção esteja vazia, então nenhum registro sera deletado
        if(intersectionList == null || intersectionList.isEmpty()){
            // An empty list returns success without deleting anything, because "not in ()" would
            // otherwise match every row.
            return new DataResult<Model>(true, "", null);
        }
        StringBuilder intersectionBuilder = new StringBuilder();
        intersectionBuilder.append(idColumn);
        intersectionBuilder.append(" not in (");

        for(Long id : intersectionList){
            intersectionBuilder.append(id);
            intersectionBuilder.append(',');
        }
        //Troca a última vírgula por )
        intersectionBuilder.replace(intersectionBuilder.length() - 1, intersectionBuilder.length(), ")");
        // The ids are appended as literals. Example: [1, 2] gives "id not in (1,2)".
        Criteria intersectionCriteria = new Criteria(intersectionBuilder.toString());
        return delete(intersectionCriteria);
    }

    /**
     * Método que remove de forma direta os registros do banco que atendem ao Criteria.
     * @param criteria Criterio utilizado
     * @return DataResult
     */
    protected DataResult<Model> delete(Criteria criteria) {
        try {
            List<Model> modelList = null;
            if (this.deletionListener != null) {
                //Recupera os registros que serão deletados
                modelList = this.retrieve(criteria).getQueryResult();
                this.deletionListener.beforeDelete(modelList);
            }

            SQLiteDatabase database = this.getDataBaseManager().getSqLiteDatabase();
            // A null criteria deletes every row. afterDelete receives the list read before the
            // delete.
            database.delete(tableName, (criteria != null ? criteria.toString() : null),null);

            //Depois de deletar, chama o deletion listener, se tiver algum

            if (this.deletionListener != null) {
                this.deletionListener.afterDelete(modelList);
            }

            return new DataResult<Model>(true, "", null);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao deletar registro na tabela " + tableName + ": " + e.toString(), null);
        }
    }

    /*################################## Fim Métodos para exclusão ##################################*/

    /*################################## Métodos para busca dinâmica ##################################*/

    /**
     * Método que procura registros no banco conforme os parâmetros do criteria. Este seletor não possui limitação.
     * @param criteria Criterio utilizado
     * @return DataResult
     */
    protected DataResult<Model> retrieve(Criteria criteria) {
        return retrieve(criteria, null);
    }

    /**
     * Método que procura registros no banco conforme os parâmetros do criteria.
     * A consulta é feita em blocos do tamanho do limite <i>default</i>, até atingir o limite dado
     * ou o fim dos resultados.
     *
     * @param criteria Critério de busca (para identificar um registro único, basta passar o id do entity)
     * @param limit Limite do query (quantos registros no maximo serão trazidos na pesquisa). Menor que 0 para desabilitar
     * @return DataResult
     */
    protected DataResult<Model> retrieve(Criteria criteria, Integer limit){
        return retrieve(criteria, null, limit);
    }

    /**
     * Método que procura registros no banco conforme os parâmetros do criteria.
     * A consulta é feita em blocos do tamanho do limite <i>default</i>.
     * @param criteria Critério de busca (para identificar um registro único, basta passar o id do entity)
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @param limit Limite do query (quantos registros no maximo serão trazidos na pesquisa). Menor que 0 para desabilitar
     * @return DataResult
     */
    protected DataResult<Model> retrieve(Criteria criteria, Integer offset, Integer limit) {
        return retrieve(criteria, false, offset, limit);
    }

    /**
     * Método que procura registros no banco conforme os parâmetros do criteria.
     * A consulta é feita em blocos do tamanho do limite <i>default</i>.
     * @param criteria Critério de busca (para identificar um registro único, basta passar o id do entity)
     * @param simplified Indica se devem ser lidos todos os atributos de uma tabela ou não
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @param limit Limite do query (quantos registros no maximo serão trazidos na pesquisa). Menor que 0 para desabilitar
     * @return DataResult
     */
    protected DataResult<Model> retrieve(Criteria criteria, boolean simplified, Integer offset, Integer limit){
        return retrieve(false, criteria, simplified, offset, limit);
    }

    /**
     * Método que procura registros no banco conforme os parâmetros do criteria.
     * A consulta é feita em blocos do tamanho do limite <i>default</i>.
     * @param distinct Determina se devem ser retornados apenas valores distintos
     * @param criteria Critério de busca (para identificar um registro único, basta passar o id do entity)
     * @param simplified Indica se devem ser lidos todos os atributos de uma tabela ou não
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @param limit Limite do query (quantos registros no maximo serão trazidos na pesquisa). Menor que 0 para desabilitar
     * @return DataResult
     */
    protected DataResult<Model> retrieve(boolean distinct, Criteria criteria, boolean simplified, Integer offset, Integer limit){
        return retrieve(distinct, null, criteria, simplified, offset, limit);
    }

    /**
     * Método que procura registros no banco conforme os parâmetros do criteria.
     * A consulta é feita em blocos do tamanho do limite <i>default</i>.
     * @param distinct Determina se devem ser retornados apenas valores distintos
     * @param columns um vetor de Strings que deve conter uma lista de colunas para retornar. Para retornar todas
     *                as colunas, use null
     * @param criteria Critério de busca (para identificar um registro único, basta passar o id do entity)
     * @param simplified Indica se devem ser lidos todos os atributos de uma tabela ou não
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @param limit Limite do query (quantos registros no maximo serão trazidos na pesquisa). Menor que 0 para desabilitar
     * @return DataResult
     */
    protected DataResult<Model> retrieve(boolean distinct, String[] columns, Criteria criteria, boolean simplified,
                                         Integer offset, Integer limit){
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.getDataBaseManager().getReadableDatabase();
            List<Model> list = new ArrayList<Model>();
            // Despite its name, this holds the starting offset. Null or negative values start at
            // 0.
            int limitPermitido = (offset != null && offset >= 0) ? offset : 0;
            // Null becomes -1, meaning no cap. The block loop then keeps fetching until a short
            // block comes back.
            limit = limit != null ? limit : -1; //no caso negativo!
            int limitTable = this.getDefaultLimit();//A query será pegada a partir de blocos!
            final String where = criteria != null ? criteria.toString() : null;
            final String orderBy = this.createOrderByClause();
            for (int i = 0; ( true ); i++) {
                //Caso o restante até o limite seja menor que o limite default, use o valor restante
                int effectiveBlockLimit = limitTable;
                // Shrinks the last block to the remaining quota. Example: with limit 250 and a
                // default of 100, the blocks are 100, 100 and then 50. The block of 50 is smaller
                // than the default, so the loop stops after it.
                if (limit!= null && limit >= 0 && (limit - list.size()) < limitTable) {
                    effectiveBlockLimit = limit - list.size();
                }

                // Offsets advance by the default block size. That matches the rows already read
                // only while every earlier block was full, which the continue test guarantees.
                cursor = database.query(distinct, tableName, columns, where, null, null, null, orderBy, this.formatLimit(limitPermitido + (i * limitTable), effectiveBlockLimit));

                //Continua buscando o próximo bloco somente se o bloco lido estiver cheio
                //e tiver o tamanho do limite padrão.
                final List<Model>  partialList = cursorToList(cursor, simplified);
                list.addAll(partialList);
                // Continues only after a full, default-sized block. An empty block, a short block
                // or a capped final block ends the loop. An exact multiple of the block size costs
                // one extra empty query.
                if (partialList.size() > 0 && partialList.size() == effectiveBlockLimit && effectiveBlockLimit == limitTable) {
                    continue;
                }
                break;
            }

            return new DataResult<Model>(true, "", list);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao consultar registro na tabela " + tableName +
                    ": " + e.toString(), null);
        } finally {
            // Each block cursor is already closed inside cursorToList, so this is a repeat close.
            this.closeCursor(cursor);
        }
    }

    /*################################## Fim Métodos para busca dinâmica ##################################*/

    /*################################## Métodos  Diversos ##################################*/

    /**
     * Método que efetua uma atualização na tabela dos registros que atendem ao criteria informado.
     *
     *
     * @see Criteria
     * @param entity entidade a ser alterada
     * @param criteria Criterio utilizado
     * @return DataResult
     */
    protected DataResult<Model> update(Model entity, Criteria criteria){
        try {
            ContentValues values = new ContentValues();
            this.setContentValuesToCreateOrUpdate(entity, values);
            return update(values, criteria);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao atualizar registro na tabela " + tableName + ": " + e.toString(), null);
        }
    }

    /**
     * Método que atualiza de forma direta múltiplos registros no banco.
     * @param values campos e valores
     * @param criteria Criterio utilizado
     * @return DataResult
     */
    protected DataResult<Model> update(ContentValues values, Criteria criteria){
        try {
            SQLiteDatabase database = this.getDataBaseManager().getSqLiteDatabase();
            // A null criteria updates every row. The number of affected rows is discarded, so
            // success does not mean any row matched.
            database.update(tableName,values,(criteria != null ? criteria.toString() : null), null);
            return new DataResult<Model>(true, "", null);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao atualizar registro na tabela " + tableName + ": " + e.toString(), null);
        }
    }

    /*################################## Fim Métodos  Diversos ##################################*/

    /* ##########################################QUERIES ARBITRÁRIAS############################## */

    /**
     * Método que acessar o banco de forma direta, executando uma consulta arbitrária (String).
     * Este método não possui limitação.
     * @param sql consula na String
     * @return DataResult
     */
    protected DataResult<Model> doQueryBySQL(final String sql){
        return doQueryBySQL(sql, false);
    }

    /**
     * Método que acessar o banco de forma direta, executando uma consulta arbitrária (String).
     * Este método não possui limitação.
     *
     * @param sql consula na String
     * @param simplified Indica se devem ser lidos todos os atributos de uma tabela ou não
     * @return DataResult
     */
    protected DataResult<Model> doQueryBySQL(final String sql, boolean simplified) {
        Cursor cursor = null;
        try {
            // rawQuery compiles only the first statement. Non-SELECT SQL such as the delete from
            // deleteIn runs when the cursor is first moved.
            cursor = this.getDataBaseManager().getSqLiteDatabase().rawQuery(sql, null);
            return new DataResult<Model>(true, "", cursorToList(cursor, simplified));
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false, "Erro ao executar consulta " + sql + ": " + e.toString(), null);
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Método que acessar o banco de forma direta, executando uma consulta arbitrária (String).
     * Faz a consulta a partir de uma interrogação, utilizando
     * os dados passados para preencher as marcações na String SQL fornecida
     *
     * @param sql consula na String
     * @param args valores das marcações
     * @return DataResult
     */
    protected DataResult<Model> retrieve(final String sql, final String... args) {
        Cursor cursor = null;
        try {
            final SQLiteDatabase database = this.getDataBaseManager().getReadableDatabase();
            final List<Model> list = new ArrayList<Model>();
            // args fill the ? placeholders in order. Unlike the criteria-based retrieve, there is
            // no paging here.
            cursor = database.rawQuery(sql, args);
            list.addAll(cursorToList(cursor, false));
            return new DataResult<Model>(true, "", list);
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false,
                "Erro ao consultar registro na tabela " + tableName + ": " + e.toString(), null);
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Método que acessar o banco de forma direta, executando uma consulta arbitrária (String).
     * A diferença básica entre este método e o doQueryBySQL(final String sql) é que este aplica o limit ao query
     * gerado.
     *
     * @param sql consulta String
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @param limit Limite máximo de objetos que serão retornados pela query.
     * @return DataResult
     */
    protected DataResult<Model> doQueryBySQL(final String sql, final Integer offset, final Integer limit){
        return doQueryBySQL(sql, offset, limit, false);
    }

    /**
     * Método que acessar o banco de forma direta, executando uma consulta arbitrária (String).
     * A diferença básica entre este método e o doQueryBySQL(final String sql) é que este aplica o limit ao query
     * gerado.
     *
     * @see Model
     * @see DataResult
     * @param sql consulta String
     * @param simplified Indica se devem ser lidos todos os atributos de uma tabela ou não
     * @param limit Limite máximo de objetos que serão retornados pela query.
     * @param offset Quantidade de registros a ignorar antes do primeiro registro retornado
     * @return DataResult
     */
    protected DataResult<Model> doQueryBySQL(final String sql, final Integer offset, final Integer limit, boolean simplified) {
        Cursor cursor = null;
        StringBuilder builder = new StringBuilder(sql);
        try {
            final String limits = this.formatLimit(offset, limit);
            // An empty result from formatLimit means no LIMIT is appended. A null or negative
            // limit therefore also ignores the offset.
            if (!TextUtils.isEmpty(limits)) {
                builder.append(" LIMIT ");
                builder.append(limits);
            }
            cursor = this.getDataBaseManager().getSqLiteDatabase().rawQuery(builder.toString(), null);
            return new DataResult<Model>(true, "", cursorToList(cursor, simplified));
        } catch (Exception e) {
            e.printStackTrace();
            return new DataResult<Model>(false,
                "Erro ao executar consulta " + builder.toString() + ": " + e.toString(), null);
        } finally {
            this.closeCursor(cursor);
        }
    }

    /**
     * Package-private so that only classes in this package can read the table name.
     */
    String getTableName() {
        return tableName;
    }

    /* ##########################################FIM QUERIES ARBITRÁRIAS############################## */

    /*################################## Listeners ##################################*/

    /**
     * Método do listener que será registrado para ser chamado antes e depois cada vez que um objeto for criado.
     * @param createListener Interface CreateListener
     * @see CreateListener
     */
    public void setCreateListener(CreateListener<Model> createListener) {
        this.createListener = createListener;
    }

    /**
     * Deletion callbacks fire for delete(Criteria), for delete(Model) and deleteThroughNotInClause
     * (which route through it), and for deleteAll. They do not fire for deleteIn.
     */
    public void setDeletionListener(DeletionListener<Model> deletionListener) {
        this.deletionListener = deletionListener;
    }

    /*##################################Fim Listeners ##################################*/



}
