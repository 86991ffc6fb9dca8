/*
 * Checks FormField.isValid for each field type of TaskFormActivityTest's form, with one value that
 * passes and one that fails. It checks Form.checkValues, which returns the id of a field that
 * fails. It also checks how LocalFieldValues.mergeWith joins locally entered values with the
 * values the form already holds. v parses a JSON fragment written in single quotes into a
 * FieldValue, whose type property picks the concrete class.
 */
package com.elralix.android.tracker.task.entity.form;

import static org.junit.Assert.assertEquals;

import app.tracker.JsonMappers;
import com.elralix.android.tracker.task.entity.Task;
import com.elralix.android.tracker.task.entity.TaskStatus;
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials;
import com.elralix.android.tracker.task.entity.file.TaskLocalFileData;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.android.tracker.upload.entity.UploadState;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the task form: each field type's validity, and local values merged with the server's form. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    static FieldValue v(String json) throws Exception {
        // Every single quote becomes a double quote, so a value cannot contain a literal
        // apostrophe.
        return JsonMappers.MAPPER.readValue(json.replace('\'', '"'), FieldValue.class);
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void eachFieldTypeHasItsValidityRule() throws Exception {
        Form form = TaskFormActivityTest.newTask(TaskStatus.assigned, DateTime.now()).getForm();
        // The single upload has id 1; in the cases below, photo [1] and signature 1 pass while 2
        // fails.
        List<ExtendedUploadCredentials> uploads = Collections.singletonList(new ExtendedUploadCredentials(1,
                new TaskLocalFileData(7, "p", "a.png", 10, "a.png", null, null, null), "u1", UploadState.CREATED));
        // Facts behind each failing value: the text is a blank, the checkbox group has one option
        // but two values, the radio group has one option but index 1, the dropdown index is -1,
        // the rating is 0, the date lies after the field's max_date, photo and signature name id
        // 2, and file repeats id 1.
        String[][] cases = { // field, a valid value, an invalid one
                {"t", "{'type':'text','value':'x'}", "{'type':'text','value':' '}"},
                {"c", "{'type':'checkbox_group','values':[true]}", "{'type':'checkbox_group','values':[true,true]}"},
                {"r", "{'type':'radio_group','value_index':0}", "{'type':'radio_group','value_index':1}"},
                {"d", "{'type':'dropdown','value_index':0}", "{'type':'dropdown','value_index':-1}"},
                {"s", "{'type':'rating','value':5}", "{'type':'rating','value':0}"},
                {"dt", "{'type':'date','value':'2029-12-31'}", "{'type':'date','value':'2030-01-02'}"},
                {"p", "{'type':'photo','value':[1]}", "{'type':'photo','value':[2]}"},
                {"g", "{'type':'signature','file_id':1}", "{'type':'signature','file_id':2}"},
                {"f", "{'type':'file','value':[1]}", "{'type':'file','value':[1,1]}"}};
        for (String[] c : cases) {
            FormField field = form.findField(c[0]);
            // The field id is the assertion message, so a failure names the field.
            assertEquals(c[0], true, field.isValid(v(c[1]), Collections.emptyList(), uploads));
            assertEquals(c[0], false, field.isValid(v(c[2]), Collections.emptyList(), uploads));
        }
        assertEquals(true, form.findField("sp").isValid(v("{'type':'separator'}"), Collections.emptyList(), uploads));
        // A standalone required checkbox group that needs two to three ticks.
        FormField required = JsonMappers.MAPPER.readValue(
                "{'id':'rc','type':'checkbox_group','required':true,'min_checked':2,'max_checked':3}".replace('\'', '"'), FormField.class);
        // One tick out of two is under min_checked 2.
        assertEquals(false, required.isValid(v("{'type':'checkbox_group','values':[true,false]}"), Collections.emptyList(), uploads));
        assertEquals(true, required.isValid(v("{'type':'checkbox_group','values':[true,true]}"), Collections.emptyList(), uploads));
        // With no values, the result is t, the only field FORM marks required.
        assertEquals("t", form.checkValues(Collections.emptyMap(), uploads, Collections.emptyList()));
        Map<String, FieldValue> values = new HashMap<>();
        values.put("t", v(cases[0][1]));
        // t now passes, and s holds a text value under the rating field's id, so the result moves
        // to s.
        values.put("s", v("{'type':'text','value':'5'}"));
        assertEquals("s", form.checkValues(values, uploads, Collections.emptyList()));
    }

    @Test
    public void localValuesWinOverTheFormsAndFileValuesAreJoined() throws Exception {
        Task task = TaskFormActivityTest.newTask(TaskStatus.assigned, DateTime.now());
        Map<String, FieldValue> server = new HashMap<>();
        // Server values sit in the form: text "server" and rating 2.
        server.put("t", v("{'type':'text','value':'server'}"));
        server.put("s", v("{'type':'rating','value':2}"));
        task.getForm().setValues(server);
        LocalFieldValues local = new LocalFieldValues();
        local.getValues().put("t", v("{'type':'text','value':'local'}"));
        // The local entries test three cases: s has the wrong type for its field, "gone" names no
        // field in the form, and p is a photo.
        local.getValues().put("s", v("{'type':'text','value':'wrong type'}"));
        local.getValues().put("gone", v("{'type':'text','value':'no such field'}"));
        local.getValues().put("p", v("{'type':'photo','value':[1]}"));
        task.setLocalFields(local);
        LocalFieldValues merged = new LocalFieldValues();
        merged.mergeWith(task);
        // t takes the local text, s keeps the server rating because the local value has the wrong
        // type, "gone" is dropped, and p comes from local; a TreeMap sorts the keys so the string
        // is stable.
        assertEquals("{p=PhotoValue(value=[1]), s=RatingBarValue(value=2), t=TextValue(value=local)}",
                new java.util.TreeMap<>(merged.getValues()).toString());
        LocalFieldValues again = new LocalFieldValues();
        again.getValues().put("p", v("{'type':'photo','value':[3]}"));
        task.setLocalFields(again);
        // A second merge into the same object with photo [3] appends to [1] instead of replacing
        // it.
        merged.mergeWith(task);
        assertEquals("PhotoValue(value=[1, 3])", merged.getValues().get("p").toString());
    }
}
