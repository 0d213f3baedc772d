package br.com.alrorel.umov.eca.serializer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.alrorel.umov.eca.connector.context.input.Activity;
import br.com.alrorel.umov.eca.connector.context.input.ActivityHistorical;
import br.com.alrorel.umov.eca.connector.context.input.ActivityHistoryItem;
import br.com.alrorel.umov.eca.connector.context.input.InputContext;
import br.com.alrorel.umov.eca.connector.context.input.Schedule;
import br.com.alrorel.umov.eca.connector.context.input.ScheduleSituation;
import br.com.alrorel.umov.eca.connector.context.input.SectionField;
import br.com.alrorel.umov.eca.exception.EcaException;

import com.cyvavik.umovandroid.model.eca.ConnectorImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.w3c.dom.Document;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InputContextXmlSerializerTest {

    private InputContext contextWithAnswer(String fieldType, String value) {
        Activity activity = new Activity();
        activity.setId(7L);
        activity.setDescription("Vistoria");
        ScheduleSituation situation = new ScheduleSituation();
        situation.setDescription("Aberta");
        Schedule schedule = new Schedule();
        schedule.setId(30L);
        schedule.setSituation(situation);
        schedule.setActivities(Collections.singletonList(activity));

        SectionField sectionField = new SectionField();
        sectionField.setId(5L);
        sectionField.setType(fieldType);
        ActivityHistoryItem answer = new ActivityHistoryItem();
        answer.setSectionField(sectionField);
        answer.setValue(value);
        ActivityHistorical historical = new ActivityHistorical();
        historical.setActivity(activity);
        historical.setActivityHistoryItems(Collections.singletonList(answer));

        InputContext context = new InputContext();
        context.getEvent().setWorkspace("acme");
        context.setSchedule(schedule);
        context.setHistoricals(Collections.singletonList(historical));
        return context;
    }

    @Test
    public void serializedContextParsesBackWithItsValues() throws Exception {
        String xml = new InputContextXmlSerializer(new ConnectorImpl(), contextWithAnswer("D", "2024-05-02")).serialize();

        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        XPath xpath = XPathFactory.newInstance().newXPath();
        assertEquals("acme", xpath.evaluate("/context/event/workspace", document));
        assertEquals("Aberta", xpath.evaluate("/context/schedule/scheduleSituation/description", document));
        assertEquals("Vistoria", xpath.evaluate("/context/schedule/activities/activity/description", document));
        assertEquals("7", xpath.evaluate("/context/historicals/activityHistorical/activity/id", document));
        assertEquals("D", xpath.evaluate("/context/historicals/activityHistorical/activityHistoryItems/activityHistoryItem/sectionField/type", document));
        assertEquals("2024-05-02", xpath.evaluate("/context/historicals/activityHistorical/activityHistoryItems/activityHistoryItem/value", document));
    }

    @Test
    public void timeAnswerOutOfRangeIsRefused() {
        try {
            new InputContextXmlSerializer(new ConnectorImpl(), contextWithAnswer("T", "25:00")).serialize();
            fail("an hour of 25 must be refused");
        } catch (EcaException e) {
            assertTrue(e.getErrorMessages().contains(
                    "historicals.activityHistorical.activityHistoryItem.value need to be equals hh:mm 24H"));
        }
    }

    @Test
    public void anEventWithoutTheActionParameterTheConnectorRequiresIsRefused() {
        ConnectorImpl connector = new ConnectorImpl();
        connector.setActionEntryParameter('2');
        try {
            new InputContextXmlSerializer(connector, contextWithAnswer("D", "2024-05-02")).serialize();
            fail("a missing required action parameter must be refused");
        } catch (EcaException e) {
            assertTrue(e.getErrorMessages().contains("event.actionEntryParameter is required"));
        }
    }
}
