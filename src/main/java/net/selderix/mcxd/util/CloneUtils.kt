/*
 * Deep-copies a Serializable object by writing it to an in-memory byte array with Java
 * serialization and reading it back as a new object graph.
 */
package net.selderix.mcxd.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import kotlin.jvm.JvmStatic

/**
 * 使用序列化接口实现对象的克隆
 * 序列化可以实现对象的持久化，即把对象保存在磁盘上。
 * 持久化的意义在于将一个对象的状态在一个地方持久化，
 * 并且可以在别的地方重新生成该对象。这里我们使用序列化来实现对象的深度克隆。
 */
class CloneUtils {
    companion object {
        /**
         * 克隆一个对象，该对象必须实现Serializable接口
         *
         * @param obj 要克隆的对象
         * @return 克隆出的新对象，失败时为 null
         */
        @JvmStatic
        fun <T : Serializable> clone(obj: T): T? {
            // Stays null if any step throws, for example a field whose type is not Serializable;
            // the stack trace is printed and null returned.
            var cloneObj: T? = null
            try {
                //写入字节流
                val out = ByteArrayOutputStream()
                val obs = ObjectOutputStream(out)
                obs.writeObject(obj)
                // Closing flushes the object stream so out holds every byte before it is read
                // back.
                obs.close()

                //分配内存，写入原始对象，生成新对象
                val ios = ByteArrayInputStream(out.toByteArray())
                val ois = ObjectInputStream(ios)
                //返回新对象
                cloneObj = ois.readObject() as T
                ois.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return cloneObj
        }
    }
}
