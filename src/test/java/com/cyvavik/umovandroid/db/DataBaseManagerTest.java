package com.cyvavik.umovandroid.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.dao.FieldDAO;
import com.cyvavik.umovandroid.dao.ItemDAO;
import com.cyvavik.umovandroid.dao.ItemGroupDAO;
import com.cyvavik.umovandroid.dao.ItemMixDAO;
import com.cyvavik.umovandroid.dao.SectionItemDAO;
import com.cyvavik.umovandroid.dao.SectionItemGroupDAO;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.dao.ValidationExpressionDAO;
import com.cyvavik.umovandroid.lib.expressions.ExpressionsController;
import com.cyvavik.umovandroid.lib.vo.ValidationExpressionVO;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.ItemMix;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SectionItem;
import com.cyvavik.umovandroid.model.SectionItemGroup;
import com.cyvavik.umovandroid.model.SyncPackage;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.sync.extraction.ExtractionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The local database the jobs work on: created or upgraded through DataBaseManager, then used
 * through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DataBaseManagerTest {

    /** Tables the DAOs use beside those of CreationScripts (JOBS.md, "Database"). */
    private static final List<String> DAO_TABLES = Arrays.asList("ACTIVITYHISTORICALREADYTOBESENT", "ACTIVITYLOCATIONMIX",
            "ADDITIONALITEMINFO", "ANCESTORACTIVITYTASK", "CHECKINCHECKOUTDATA", "CONFIRMREADMESSAGE", "CONVERSATIONMESSAGE",
            "CUSTOMFIELD", "CUSTOMFIELDVALUE", "DASHBOARD", "DELETEDTASKS", "EXECUTIONSTATE", "FEATURETOGGLE",
            "FIELDHISTORICALREADYTOBESENT", "GEOCOORDINATECAPTUREPOLICY", "INFOHISTORICAL", "ITEMMIX", "ITEMSTAGS", "LOCATIONITEM",
            "LOCATIONTYPE", "MEDIAHISTORICALREADYTOBESENT", "MESSAGE", "MESSAGEHISTORICAL", "RETROALIMENTATIONROLLBACK", "SECTIONITEM",
            "SECTIONITEMGROUP", "SUSPENDEDACTIVITYANDTASK", "TASKACTIVITYTASKRELATIONSHIP", "TaskExceededExecutionTime",
            "TASKEXECUTIONMANAGERSTORABLE", "TaskGPSState", "TASKITEM", "TASKTYPE", "TIMEWORKINTERVALS", "WORKINGJOURNEY",
            "WORKINGJOURNEYREADYTOBESENT");

    private Context context;

    /** The manager and the feature toggles are process-wide; each test starts with its own application. */
    @Before
    @After
    public void newManager() throws Exception {
        // Reflection closes and clears the singleton. Running it both before and after each test
        // keeps one test's database out of the next.
        Field instance = DataBaseManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((DataBaseManager) instance.get(null)).closeDataBase();
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        new FeatureToggleService(context).releaseFeatureToogle();
    }

    private static Set<String> tables(SQLiteDatabase db) {
        Set<String> tables = new TreeSet<>();
        try (Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        return tables;
    }

    /** Gives every field of the model (and of the models it holds) its own value. */
    private static Object filled(Class<?> type, int depth) throws Exception {
        // Covers models that are a plain String or Long.
        if (type == String.class) return "v" + depth;
        if (type == Long.class) return 7L;
        Object model = type.getDeclaredConstructor().newInstance();
        // Nested models start their numbering at depth * 100. Top-level fields get 1, 2, …, and
        // the models they hold get 101, 102, …, so no two set fields share a value.
        int n = depth * 100;
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                Class<?> t = f.getType();
                // n grows for every field, including those left unset, so values stay distinct
                // across types.
                n++;
                if (t == String.class) f.set(model, "v" + n);
                else if (t == int.class || t == Integer.class) f.set(model, n);
                else if (t == long.class || t == Long.class) f.set(model, (long) n);
                else if (t == double.class || t == Double.class) f.set(model, n + 0.5);
                else if (t == float.class || t == Float.class) f.set(model, n + 0.5f);
                else if (t == boolean.class || t == Boolean.class) f.set(model, true);
                else if (t == char.class || t == Character.class) f.set(model, 'c');
                else if (t.isEnum() && t.getEnumConstants().length > 1) f.set(model, t.getEnumConstants()[1]);
                else if (depth < 2 && t.getName().startsWith("com.cyvavik.") && !t.isInterface() && !Modifier.isAbstract(t.getModifiers())) {
                    try {
                        f.set(model, filled(t, depth + 1));
                    } catch (NoSuchMethodException noDefaultConstructor) {
                        // left unset
                    }
                }
            }
        }
        return model;
    }

    /**
     * Both models are compared through the columns the DAO itself writes, so fields it does not
     * store are ignored.
     */
    private static ContentValues values(DAO<Object> dao, Object model) throws Exception {
        Method method = DAO.class.getDeclaredMethod("setContentValuesToCreateOrUpdate", Object.class, ContentValues.class);
        method.setAccessible(true);
        ContentValues values = new ContentValues();
        method.invoke(dao, model, values);
        return values;
    }

    /**
     * Every DAO writes a model with all its fields set and reads the row back: what it reads must
     * give the same values it wrote, and its own criteria (by id mostly) must find and delete the
     * row. Returns the DAOs that did so.
     */
    @SuppressWarnings("unchecked")
    private List<String> assertEveryDaoReadsBackWhatItWrote() throws Exception {
        List<String> faults = new ArrayList<>(), checked = new ArrayList<>();
        for (String dir : new String[]{"", "eca/"}) {
            // The path is relative, so the tests must run from the module root. File.list returns
            // null for a missing directory, and the loop then throws.
            for (String file : new File("src/main/java/com/cyvavik/umovandroid/dao/" + dir).list()) {
                if (!file.endsWith("DAO.java") || file.equals("DAO.java")) continue;
                Class<?> daoClass = Class.forName("com.cyvavik.umovandroid.dao." + dir.replace('/', '.') + file.replace(".java", ""));
                DAO<Object> dao = (DAO<Object>) daoClass.getConstructor(Context.class).newInstance(context);
                // The model class is read from the DAO<Model> superclass. A DAO whose superclass
                // is not parameterized fails this cast.
                Class<?> model = (Class<?>) ((ParameterizedType) daoClass.getGenericSuperclass()).getActualTypeArguments()[0];
                Object written = filled(model, 0);
                // deleteAll first so the one row read back is the one written here.
                if (!dao.deleteAll().isOk() || !dao.create(written, false).isOk()) {
                    faults.add(daoClass.getSimpleName() + " does not write");
                    continue;
                }
                List<Object> read = dao.retrieveAll().getQueryResult();
                if (read == null || read.size() != 1) {
                    faults.add(daoClass.getSimpleName() + " reads " + read);
                    continue;
                }
                ContentValues before = values(dao, written), after = values(dao, read.get(0));
                for (String column : before.keySet()) {
                    // Values are compared as strings so that, for example, an Integer and a Long
                    // with the same number match.
                    if (!String.valueOf(before.get(column)).equals(String.valueOf(after.get(column)))) {
                        faults.add(daoClass.getSimpleName() + "." + column + ": " + before.get(column) + " -> " + after.get(column));
                    }
                }
                List<Object> found = dao.retrieve(written).getQueryResult();
                if (found == null || found.size() != 1) faults.add(daoClass.getSimpleName() + " finds by its criteria " + found);
                dao.delete(written);
                if (dao.getRecordsCount() != 0) faults.add(daoClass.getSimpleName() + " does not delete by its criteria");
                checked.add(daoClass.getSimpleName());
            }
        }
        // All faults are gathered first, so a single failure lists every DAO that failed.
        assertEquals("[]", faults.toString());
        return checked;
    }

    @Test
    public void newDatabaseHasTheTablesOfTheDaosAndTheyReadBackWhatTheyWrite() throws Exception {
        SQLiteDatabase db = DataBaseManager.getInstance(context).getSqLiteDatabase();
        SQLiteDatabase base = SQLiteDatabase.create(null);
        new CreationScripts().runScripts(base);
        // This set must be empty: the DAO tables and the script tables minus those in the new
        // database. Extra tables in the database are not checked.
        Set<String> expected = new TreeSet<>(DAO_TABLES);
        expected.addAll(tables(base));
        expected.removeAll(tables(db));
        base.close();
        assertEquals("[]", expected.toString());
        assertEquals(DataBaseUpdater.CURRENT_VERSION, db.getVersion());

        assertTrue(assertEveryDaoReadsBackWhatItWrote().containsAll(Arrays.asList("TaskDAO", "FieldDAO", "FieldHistoricalDAO")));
    }

    /** A sync package with one record per block: the given first fields, then zeros. */
    private void sync(String... blocks) {
        // Each block "NAME|v1|v2|…" becomes "NAME=v1|v2|…" padded with "0" to 80 fields and ended
        // by "^*". For example, "SECTION|70|first|7" gives "SECTION=70|first|7|0|…|0^*". More than
        // 80 given fields throws.
        StringBuilder data = new StringBuilder();
        for (String block : blocks) {
            String[] given = block.split("\\|");
            List<String> fields = new ArrayList<>(Collections.nCopies(80, "0"));
            for (int i = 1; i < given.length; i++) fields.set(i - 1, given[i]);
            data.append(given[0]).append('=').append(String.join("|", fields)).append("^*");
        }
        SyncPackage syncPackage = new SyncPackage();
        syncPackage.setData(data.toString());
        new ExtractionManager(context, false).extractPackagesData(Collections.singletonList(syncPackage), new SyncResult(), true, null);
    }

    @Test
    public void activitySentAgainReplacesTheFieldsOfItsSections() {
        String deleted = "|0".repeat(24) + "|1"; // SECTION field 28 is its delete flag
        sync("ACTIVITYTASK|7", "SECTION|70|first|7", "SECTION|71|second|7", "FIELD|700|old|T|0|0|0|0|0|70", "FIELD|710|x|T|0|0|0|0|0|71");
        // The resend deletes section 71, renames field 700 and leaves field 710 out. 710 must then
        // be gone with its section, and 700 must be updated.
        sync("ACTIVITYTASK|7", "SECTION|70|first|7", "SECTION|71|second|7" + deleted, "FIELD|700|new|T|0|0|0|0|0|70");

        assertEquals("new", new FieldDAO(context).retrieveById(700).getOriginalDescription());
        assertEquals(1, new FieldDAO(context).getRecordsCount());
        assertEquals(1, new SectionDAO(context).getRecordsCount());
    }

    /**
     * Returns the item ids, their count and the group ids the section offers, as one string.
     */
    private String itemsOf(int typeLinkItems, long mixId) {
        Section section = new Section();
        section.setId(5);
        section.setTypeLinkItems(typeLinkItems);
        section.setMixId(mixId);
        List<Long> ids = new ArrayList<>();
        for (Item item : new ItemDAO(context).retrieveItemsFromSection(section, null, false, 0, false, null).getQueryResult()) {
            ids.add(item.getId());
        }
        List<Long> groups = new ArrayList<>();
        for (ItemGroup group : new ItemGroupDAO(context).retrieveItemGroupsFromSection(section).getQueryResult()) {
            groups.add(group.getId());
        }
        return ids + " " + new ItemDAO(context).countItemsFromSection(section, null) + " " + groups;
    }

    /**
     * Items 1 and 2 are in group 10 and item 3 is in group 11. Section 5 links items 1 and 2 and
     * group 11. Mix 9 holds items 2 and 3.
     */
    private void createItems() {
        for (long id = 1; id <= 3; id++) {
            Item item = new Item();
            item.setId(id);
            item.setDescription("item " + id);
            item.setItemGroupId(id < 3 ? 10 : 11);
            new ItemDAO(context).create(item);
        }
        for (long id = 10; id <= 11; id++) {
            ItemGroup group = new ItemGroup();
            group.setId(id);
            new ItemGroupDAO(context).create(group);
        }
        for (long id = 1; id <= 2; id++) {
            SectionItem sectionItem = new SectionItem();
            sectionItem.setId(id);
            sectionItem.setSectionId(5);
            sectionItem.setItemId(id);
            new SectionItemDAO(context).create(sectionItem);
            ItemMix itemMix = new ItemMix();
            itemMix.setId(id);
            itemMix.setMixId(9);
            itemMix.setItemId(id + 1);
            new ItemMixDAO(context).create(itemMix);
        }
        SectionItemGroup sectionItemGroup = new SectionItemGroup();
        sectionItemGroup.setSectionId(5);
        sectionItemGroup.setItemGroupId(11);
        new SectionItemGroupDAO(context).create(sectionItemGroup);
    }

    @Test
    public void sectionOffersTheItemsItIsLinkedTo() {
        createItems();
        assertEquals("by items", "[1, 2] 2 [10]", itemsOf(0, 0));
        assertEquals("by subgroups", "[3] 1 [11]", itemsOf(1, 0));
        assertEquals("all", "[1, 2, 3] 3 [10, 11]", itemsOf(2, 0));
        assertEquals("by mix", "[2, 3] 2 [10, 11]", itemsOf(3, 9));
    }

    @Test
    public void sectionHidesTheItemsItsExpressionRefuses() {
        createItems();
        ValidationExpressionVO expression = new ValidationExpressionVO();
        expression.setObjectType(ValidationExpressionVO.SECTION);
        expression.setObjectId(5);
        expression.setMoment(ValidationExpressionVO.MOMENT_WHEN_SHOW_ITEMS);
        expression.setWhatDoIfReturnsFalse(ValidationExpressionVO.IF_FALSE_HIDE_ITEM);
        expression.setNegativeOrPositiveSentence("F"); // the operators as written
        // From all items 1, 2 and 3 the expression keeps 2 and 3, so item 1 is hidden.
        expression.setExpression("$I{description}~eq~item 2~or~$I{description}~eq~item 3");
        new ValidationExpressionDAO(context).create(expression);
        ExpressionsController.getInstance(context).loadExpressions();
        // The finally block removes the expression and reloads, so the controller from getInstance
        // does not keep it for later tests.
        try {
            assertEquals("[2, 3] 2 [10, 11]", itemsOf(2, 0));
        } finally {
            new ValidationExpressionDAO(context).deleteAll();
            ExpressionsController.getInstance(context).loadExpressions();
        }
    }
}
