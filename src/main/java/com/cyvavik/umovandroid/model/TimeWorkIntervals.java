package com.cyvavik.umovandroid.model;

/**
 * One work interval of an agent on a date, with its hours, distance travelled and idle time.
 */
public class TimeWorkIntervals {

    /**
     * Starting value for timeWithoutExecution, so an interval with no recorded idle time reads as
     * zero hours instead of null.
     */
    private static final String ZERO_HOUR = "00:00:00";

    private int sequence;
	private String type;
	private String description;
	private long agentId;
	private String date;
	/**
	 * Hours are stored as text; comparing or subtracting them requires parsing first.
	 */
	private String initialHour;
	private String finalHour;

	/**
	 * Unit not defined here; it defaults to 0.0.
	 */
	private double traveledDistance;
	private String timeWithoutExecution = ZERO_HOUR;

	/**
	 * @return the agentId
	 */
	public long getAgentId() {
		return this.agentId;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return this.date;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * @return the finalHour
	 */
	public String getFinalHour() {
		return this.finalHour;
	}

	/**
	 * @return the initialHour
	 */
	public String getInitialHour() {
		return this.initialHour;
	}

    /**
     * @return the sequence
     */
    public int getSequence() {
        return this.sequence;
    }

    /**
     * @return the timeWithoutExecution
     */
    public String getTimeWithoutExecution() {
        return this.timeWithoutExecution;
    }

    /**
     * @return the traveledDistance
     */
    public double getTraveledDistance() {
        return this.traveledDistance;
    }

    /**
     * @return the type
     */
    public String getType() {
        return this.type;
    }

	/**
	 * @param agentId the agentId to set
	 */
	public void setAgentId(long agentId) {
		this.agentId = agentId;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param finalHour the finalHour to set
	 */
	public void setFinalHour(String finalHour) {
		this.finalHour = finalHour;
	}

	/**
	 * @param initialHour the initialHour to set
	 */
	public void setInitialHour(String initialHour) {
		this.initialHour = initialHour;
	}

    /**
     * @param sequence the sequence to set
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * @param timeWithoutExecution the timeWithoutExecution to set
     */
    public void setTimeWithoutExecution(String timeWithoutExecution) {
        this.timeWithoutExecution = timeWithoutExecution;
    }

    /**
     * @param traveledDistance the traveledDistance to set
     */
    public void setTraveledDistance(double traveledDistance) {
        this.traveledDistance = traveledDistance;
    }

    /**
     * @param type the type to set
     */
    public void setType(String type) {
        this.type = type;
    }

}
