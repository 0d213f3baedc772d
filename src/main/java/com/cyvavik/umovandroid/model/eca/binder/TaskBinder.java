/*
 * Assembles a connector Schedule from an app Task and Agent. The agent goes through a new
 * AgentBinder, which throws on null, and the task's location goes through LocationBinder. The
 * priority is boxed or parsed by toLong.
 */
package com.cyvavik.umovandroid.model.eca.binder;

import br.com.alrorel.umov.eca.connector.context.input.Schedule;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.Task;

public class TaskBinder extends GenericEcaBinder {
	public static Schedule createBinder(Task task, Agent agent) {
		Schedule schedule = new Schedule();
		// Every schedule built here is marked active, whatever the task's own state.
		schedule.setActive(Boolean.TRUE);
		schedule.setAgent(new AgentBinder().createBinder(agent));
		// Task custom fields 1 to 9 are copied to the schedule's custom fields 1 to 9.
		schedule.setCustomField1(task.getCustomField1());
		schedule.setCustomField2(task.getCustomField2());
		schedule.setCustomField3(task.getCustomField3());
		schedule.setCustomField4(task.getCustomField4());
		schedule.setCustomField5(task.getCustomField5());
		schedule.setCustomField6(task.getCustomField6());
		schedule.setCustomField7(task.getCustomField7());
		schedule.setCustomField8(task.getCustomField8());
		schedule.setCustomField9(task.getCustomField9());
		schedule.setId(task.getId());
		schedule.setServiceLocal(LocationBinder.createBinder(task.getLocation()));
		schedule.setObservation(task.getObservation());
		schedule.setPriority(toLong(task.getPriority()));
		// Copies the task's flag for recreating it after it finishes.
		schedule.setRecreateTaskOnPda(task.mustRecreateTaskAfterFinish());

		return schedule;
	}
}
