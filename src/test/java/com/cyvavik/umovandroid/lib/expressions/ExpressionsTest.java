package com.cyvavik.umovandroid.lib.expressions;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.flow.ExpressionsFlow;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.listdatasource.ListDataSourceFactory;
import com.cyvavik.umovandroid.model.ActivityListContentElement;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.ValidationExpressionService;
import com.cyvavik.umovandroid.service.ValueExpressionService;
import com.cyvavik.umovandroid.sync.extraction.CustomEntityEntryExtractor;
import com.cyvavik.umovandroid.sync.extraction.CustomEntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.RecordData;
import com.cyvavik.umovandroid.sync.extraction.ValidationExpressionExtractor;
import com.cyvavik.umovandroid.sync.extraction.ValueExpressionExtractor;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * Expressions as the server sends them (stored by the sync extractors), run by the controller on a
 * fields page whose components hold what the user typed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionsTest {

    /**
     * The manager and its expressions controller outlive a test, so each test starts by clearing
     * them.
     */
    private Context app;
    private TaskExecutionManager manager;
    private List<TTComponent> page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        TaskExecutionManager.clearExecution();
        manager = TaskExecutionManager.getInstance();
        // Both stores are emptied first so that only the expressions this test receives are run.
        new ValueExpressionService(app).deleteAll();
        new ValidationExpressionService(app).deleteAll();
    }

    /** The database and the controller outlive a test, so its expressions go with it. */
    @After
    public void tearDown() {
        new ValueExpressionService(app).deleteAll();
        new ValidationExpressionService(app).deleteAll();
        // Reloading from the now empty stores leaves the shared controller with no expressions for
        // the next test.
        controller().loadExpressions();
        TaskExecutionManager.clearExecution();
    }

    /**
     * Every field starts in section 10, the section the later-page test uses. A test that needs
     * another section sets it afterwards.
     */
    private static Field field(long id, String type, String description) {
        Field field = new Field();
        field.setId(id);
        field.setFieldType(type);
        field.setDescription(description);
        field.setSectionId(10);
        field.setFieldSize(10);
        field.setVisible(true);
        field.setEditable(true);
        return field;
    }

    /** A value expression record: objectType 3 (field), the field, moment 1 (before showing it). */
    private void receiveValueExpression(long fieldId, String expression) {
        ValueExpressionExtractor extractor = new ValueExpressionExtractor(app);
        extractor.extractRecord(new RecordData(Arrays.asList("1", "3", "" + fieldId, "1", "" + fieldId, expression, "0", "1")));
        // Ends the extract as a sync would after its last record.
        extractor.onExtractEnd();
    }

    /** A validation expression record on a field at a moment, with what to do when it is false. */
    private void receiveValidationExpression(long fieldId, int moment, String expression, int whatIfFalse, String message) {
        ValidationExpressionExtractor extractor = new ValidationExpressionExtractor(app);
        // The moments used here are 2 (checked by executePostFieldExpressions), 6 (real time) and
        // 4 (list filter). A whatIfFalse of 3 is the flow the failing real-time test expects.
        extractor.extractRecord(new RecordData(Arrays.asList("1", "3", "" + fieldId, "" + moment, expression,
                "" + whatIfFalse, message, "0", "1", "0", "0", "0", "V")));
        extractor.onExtractEnd();
    }

    /** The fields screen opening a page: components on the manager, the page's fields on the controller. */
    private void showPage(Field... fields) {
        // The activity fields are set only when no test has set them already. This way the
        // later-page and section-sum tests keep the full list while a page shows just some of
        // those fields.
        if (manager.getCurrentActivityFields() == null) {
            manager.setCurrentActivityFields(Arrays.asList(fields));
        }
        // Each call replaces the page, so type() indexes the components of the page now shown.
        page = new FieldService(app).createComponentsForFields(Arrays.asList(fields), new FieldsPagesManager());
        manager.setCurrentComponents(page);
        long[] ids = new long[fields.length];
        for (int i = 0; i < fields.length; i++) {
            ids[i] = fields[i].getId();
        }
        // The page's ids go on the controller before the pre-field expressions run. In the
        // later-page test, the total is worked out here, with no typing.
        controller().setCurrentEditableFieldsIds(ids, manager);
        controller().executePreFieldExpressions(manager);
    }

    private ExpressionsController controller() {
        return manager.getExpressionsController();
    }

    /** The user types into a field: the component takes the answer and notifies the expressions. */
    private void type(int index, String answer) throws Exception {
        page.get(index).setAnswer(answer);
        page.get(index).notifyValueChanged(true);
    }

    @Test
    public void valueAndValidationExpressionsRunWhileFieldsAreFilled() throws Exception {
        receiveValueExpression(3, "$F{1}~*~$F{2}");
        receiveValidationExpression(3, 2, "$F{3}~leeq~100~and~$F{1}~neq~$M{EMPTY}", 0, "");
        showPage(field(1, "N", "Quantity"), field(2, "N", "Price"), field(3, "N", "Total"));

        // 4 * 2.5 = 10. Then 10 <= 100 and the quantity is not empty, so the post-field check
        // gives flow 1.
        type(0, "4");
        type(1, "2.5");
        assertEquals("10", page.get(2).getAnswer());
        assertEquals(1, controller().executePostFieldExpressions(manager).getFlow());

        // 4 * 30 = 120.
        type(1, "30");
        assertEquals("120", page.get(2).getAnswer());
    }

    /** The server groups with parentheses; without them a level is worked out left to right. */
    @Test
    public void parenthesesGroupAndALevelRunsLeftToRight() throws Exception {
        // + and * sit on one level, left to right: (5 + 3) * (5 - 3) = 8 * 2 = 16, not 5 + 3 * 2 =
        // 11. For the validation, 5 <= 3 is false but R = 16, and 3 > 0, so the flow is 1.
        receiveValueExpression(3, "$F{1}~+~$F{2}~*~(~$F{1}~-~$F{2}~)");
        receiveValidationExpression(3, 2, "(~$F{1}~le~$F{2}~or~$F{3}~eq~16~)~and~$F{2}~gr~0", 0, "Check the values");
        showPage(field(1, "N", "A"), field(2, "N", "B"), field(3, "N", "R"));

        type(0, "5");
        type(1, "3");
        assertEquals("16", page.get(2).getAnswer());
        assertEquals(1, controller().executePostFieldExpressions(manager).getFlow());
    }

    /** Whole days are added to a date and counted between two dates. */
    @Test
    public void dateArithmeticCountsCalendarDays() throws Exception {
        receiveValueExpression(5, "$F{4}~+~$F{1}");
        receiveValueExpression(6, "$F{5}~-~$F{4}");
        showPage(field(1, "N", "Days"), field(4, "D", "Start"), field(5, "D", "Due"), field(6, "N", "Elapsed"));

        // The days are typed first, so the due date is worked out as soon as the start is typed:
        // 2026-06-25 + 10 = 2026-07-05, and 07-05 minus 06-25 = 10.
        type(0, "10");
        type(1, "2026-06-25");
        assertEquals("2026-07-05", page.get(2).getAnswer());
        assertEquals("10", page.get(3).getAnswer());
    }

    /** Across a change of summer time, whole days still land on and count calendar days. */
    @Test
    public void dateArithmeticCountsCalendarDaysAcrossSummerTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide, so it is put back in the finally block. New York moves
        // clocks back in early November and forward in early March. Both ranges below cross a
        // change.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            receiveValueExpression(5, "$F{4}~+~$F{1}");
            receiveValueExpression(6, "$F{5}~-~$F{4}");
            showPage(field(1, "N", "Days"), field(4, "D", "Start"), field(5, "D", "Due"), field(6, "N", "Elapsed"));

            type(0, "10");
            type(1, "2026-10-25");
            assertEquals("2026-11-04", page.get(2).getAnswer());
            // 2026-03-01 to 2026-03-11 has a 23-hour day. Counted in milliseconds over 24 hours,
            // it would give 239 / 24 = 9.96, not 10.
            type(1, "2026-03-01");
            assertEquals("10", page.get(3).getAnswer());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A group's value goes on whole; only the field's own result is cut to its decimals. */
    @Test
    public void groupValueIsNotCutToTheFieldDecimals() throws Exception {
        // 5 / 2 = 2.5 stays whole inside the group, so 2.5 * 2 = 5. Cut to a whole 2 or 3 first,
        // the result would be 4 or 6.
        receiveValueExpression(3, "(~$F{1}~/~$F{2}~)~*~$F{2}");
        showPage(field(1, "N", "A"), field(2, "N", "B"), field(3, "N", "R"));

        type(0, "5");
        type(1, "2");
        assertEquals("5", page.get(2).getAnswer());
    }

    /** The remainder by a zero written with decimals is empty, as by a plain zero. */
    @Test
    public void remainderByZeroWithDecimalsIsEmpty() throws Exception {
        receiveValueExpression(3, "$M{MOD;$F{1};$F{2}}");
        showPage(field(1, "N", "A"), field(2, "N", "B"), field(3, "N", "R"));

        type(0, "7");
        type(1, "3");
        // 7 mod 3 = 1.
        assertEquals("1", page.get(2).getAnswer());
        type(1, "0.00");
        assertEquals("", page.get(2).getAnswer());
    }

    /** A real-time validation that fails holds the page with the server's message until corrected. */
    @Test
    public void failingRealTimeValidationGivesItsMessage() throws Exception {
        receiveValidationExpression(1, 6, "$F{1}~leeq~$F{2}", 3, "More than in stock");
        showPage(field(1, "N", "Quantity"), field(2, "N", "Stock"), field(3, "A", "Note"));

        // The stock is typed before the quantity so the comparison has both values. Then 12 <= 10
        // is false.
        type(1, "10");
        type(0, "12");
        // Typing into another field does not clear the failed real-time result.
        type(2, "urgent");
        ExpressionsFlow flow = controller().getExpressionFlowExecutedInRealTime();
        assertEquals(3, flow.getFlow());
        assertEquals("More than in stock", flow.getMessage());

        // 8 <= 10 holds, so the flow goes back to 1.
        type(0, "8");
        assertEquals(1, controller().getExpressionFlowExecutedInRealTime().getFlow());
    }

    /** A value on a later page reads the answers saved from an earlier page of the same item. */
    @Test
    public void laterPageReadsTheAnswersSavedOnAnEarlierPage() throws Exception {
        // Section 10 and item 7 are where the first page's answers are saved and where the second
        // page reads them.
        Section section = new Section();
        section.setId(10);
        Item item = new Item();
        item.setId(7);
        manager.setCurrentSection(section);
        manager.setCurrentItem(item);
        Field quantity = field(1, "N", "Quantity");
        Field price = field(2, "N", "Price");
        Field total = field(3, "N", "Total");
        manager.setCurrentActivityFields(Arrays.asList(quantity, price, total));
        receiveValueExpression(3, "$F{1}~*~$F{2}");

        showPage(quantity, price);
        type(0, "4");
        type(1, "2.5");
        new FieldHistoricalService(app).saveFieldHistoricalsToCurrentActivity(page, item, section, manager);

        showPage(total);
        // 4 * 2.5 = 10, read from the saved answers while the total's page opens.
        assertEquals("10", page.get(0).getAnswer());
    }

    /** The sum function adds the answers of a field over every item answered in its section. */
    @Test
    public void sectionSumAddsTheFieldOverTheAnsweredItems() throws Exception {
        Section products = new Section();
        products.setId(20);
        Field value = field(5, "N", "Value");
        value.setSectionId(20);
        Field total = field(3, "N", "Total");
        manager.setCurrentActivityFields(Arrays.asList(value, total));
        receiveValueExpression(3, "$M{SECTION_FIELD_SUM;5}~*~2");
        manager.setCurrentSection(products);
        String[] answers = {"4", "2.5"};
        // Each answer is saved under its own item in section 20, the section of the summed field.
        for (int i = 0; i < answers.length; i++) {
            Item item = new Item();
            item.setId(i + 1);
            manager.setCurrentItem(item);
            showPage(value);
            type(0, answers[i]);
            new FieldHistoricalService(app).saveFieldHistoricalsToCurrentActivity(page, item, products, manager);
        }

        Section summary = new Section();
        summary.setId(10);
        manager.setCurrentSection(summary);
        manager.setCurrentItem(null);
        showPage(total);
        // (4 + 2.5) * 2 = 13.
        assertEquals("13", page.get(0).getAnswer());
    }

    /** A list filtered by an expression offers only the entries that agree with another field. */
    @Test
    public void listFilterExpressionHidesTheEntriesThatReturnFalse() throws Exception {
        CustomEntityExtractor entities = new CustomEntityExtractor(app);
        entities.onExtractBegin();
        entities.extractRecord(new RecordData(Arrays.asList("50", "Fruits", "", "0")));
        entities.onExtractEnd();
        CustomEntityEntryExtractor entries = new CustomEntityEntryExtractor(app);
        entries.onExtractBegin();
        entries.extractRecord(new RecordData(Arrays.asList("50", "501", "Apple", "A", "", "0")));
        entries.extractRecord(new RecordData(Arrays.asList("50", "502", "Banana", "B", "", "0")));
        entries.onExtractEnd();
        // The filter is checked on each entry of list 50 against what is typed in field 1.
        receiveValidationExpression(9, 4, "$C{50,alternativeId}~eq~$F{1}", 0, "");
        Field fruit = field(9, "L", "Fruit");
        fruit.setListType("U");
        fruit.setListData("$C{50,alternativeId,description}");
        showPage(field(1, "A", "Fruit code"), fruit);

        // The code is typed before the data source is built, so the filter reads "B" and keeps
        // only Banana.
        type(0, "B");
        List<ActivityListContentElement> offered = new ListDataSourceFactory(app, manager)
                .createDataSource(fruit.getListData(), 9).getData().getElements();
        assertEquals(1, offered.size());
        assertEquals("B", offered.get(0).getInternalValue());
    }
}
