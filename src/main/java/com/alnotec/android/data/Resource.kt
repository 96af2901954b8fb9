/*
 * Wraps an optional payload together with a Status and an optional message, so one value carries
 * both a result and its state. The companion factories fix the usual shapes: only error sets a
 * message, and all three take nullable data, so a loading or error value can still carry earlier
 * data.
 */
package com.alnotec.android.data

class Resource<T>(val status: Status, val data: T?, val message: String?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        val resource = other as Resource<*>
        if (status != resource.status) return false
        if (message != resource.message) return false
        // Equality compares status, message and data, and hashCode mixes the same three fields, so
        // equal resources hash alike; a null field counts as 0.
        return if (data != null) data == resource.data else resource.data == null
    }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Resource{" +
            "status=" + status +
            ", message=" + '\'' + message + '\'' +
            ", data=" + data +
            '}'
    }

    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> error(msg: String, data: T?): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
