/*
 * Copies a CustomField into a Serializable subclass with its own Java serialization. The init
 * block copies eleven properties from the source object. writeObject and readObject stream those
 * same eleven properties one after another. The write order and the read order must stay
 * identical, or values land in the wrong properties. The two Vectors go out as objects, and the
 * rest go out as primitives or UTF strings.
 */
package com.cyvavik.umovandroid.model

import com.cyvavik.umovandroid.lib.vo.CustomField
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.Vector

class CustomFieldImpl(customField: CustomField) : CustomField(), Serializable {
    @Throws(IOException::class)
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(identifiers)
        out.writeObject(values)
        // writeUTF throws on a null string and on text longer than 65535 encoded bytes, so
        // description, type and value must be non-null and within that size.
        out.writeUTF(description)
        out.writeBoolean(isAllowedToView)
        out.writeUTF(type)
        out.writeUTF(value)
        out.writeLong(centralId)
        out.writeLong(customEntityId)
        out.writeInt(displayOrder)
        out.writeBoolean(isActive)
        out.writeLong(customEntityDataSourceId)
    }

    @Throws(IOException::class, ClassNotFoundException::class)
    private fun readObject(`in`: ObjectInputStream) {
        // The casts are unchecked, and they only work because the reads follow the write order
        // exactly.
        identifiers = `in`.readObject() as Vector<*>
        values = `in`.readObject() as Vector<*>
        description = `in`.readUTF()
        isAllowedToView = `in`.readBoolean()
        type = `in`.readUTF()
        value = `in`.readUTF()
        centralId = `in`.readLong()
        customEntityId = `in`.readLong()
        displayOrder = `in`.readInt()
        setActive(`in`.readBoolean())
        customEntityDataSourceId = `in`.readLong()
    }

    companion object {
        /**
         * Java serialization rejects a stream whose serialVersionUID differs from this fixed
         * value.
         */
        private const val serialVersionUID = 1L
    }

    init {
        identifiers = customField.identifiers
        values = customField.values
        description = customField.description
        isAllowedToView = customField.isAllowedToView
        type = customField.type
        value = customField.value
        centralId = customField.centralId
        customEntityId = customField.customEntityId
        displayOrder = customField.displayOrder
        isActive = customField.isActive
        customEntityDataSourceId = customField.customEntityDataSourceId
    }
}
