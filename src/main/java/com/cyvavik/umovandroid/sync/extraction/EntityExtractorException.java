/*
 * Unchecked error for records that break the expected layout, carrying a description plus the
 * entity name, record index and field index to report. getMessage builds a multi-line Portuguese
 * report from these fields, so the setters must be called before the message is read for the
 * entity and record to appear.
 */
package com.cyvavik.umovandroid.sync.extraction;

public class EntityExtractorException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to 0, so an index that was never set is reported as record 0.
	 */
	private int registerIndex;
	/**
	 * -1 means no field index, and getMessage then leaves out the field line.
	 */
	private int fieldIndex = -1;
	private String entityName = "";
	private String description = "";

	public EntityExtractorException(String description)
	{
		this.description = description;
	}

	public EntityExtractorException(String description, int fieldIndex)
	{
		this.description = description;
		this.fieldIndex = fieldIndex;
	}

	public String getDescription()
	{
		return description;
	}

	public String getEntityName()
	{
		return entityName;
	}

	public int getFieldIndex()
	{
		return fieldIndex;
	}

	@Override
	public String getMessage()
	{
		StringBuffer sb = new StringBuffer();

		// The fixed text asks the user to contact the system administrator with the details listed
		// below it.
		sb.append("Os dados recebidos pelo aplicativo n\u00e3o est\u00e3o de acordo com o protocolo esperado. Por favor, entre em contato com o administrador do sistema informando os dados abaixo:");
		sb.append("\n");
		sb.append("Erro: ");
		sb.append(description);
		sb.append("\n");
		sb.append("Entidade: ");
		sb.append(entityName);
		sb.append("\n");
		sb.append("Registro: ");
		sb.append(registerIndex);
		sb.append("\n");

		if (fieldIndex != -1)
		{
			sb.append("\u00cdndice do Campo: ");

			sb.append(fieldIndex);
		}

		return sb.toString();
	}

	public int getRegisterIndex()
	{
		return registerIndex;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEntityName(String entityName)
	{
		this.entityName = entityName;
	}

	public void setFieldIndex(int fieldIndex)
	{
		this.fieldIndex = fieldIndex;
	}

	public void setRegisterIndex(int registerIndex)
	{
		this.registerIndex = registerIndex;
	}
}
