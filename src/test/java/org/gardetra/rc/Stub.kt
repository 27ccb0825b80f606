package org.gardetra.rc

import java.io.File
import java.net.ServerSocket
import org.gardetra.stub.GardeTraServer

/** The stand-in server for the tests: one per test JVM, its data a copy that a test may change. */
object Stub {
    val store = File(System.getProperty("gardetra.stub.store"))
    val data: File = File(store.parentFile, "data.properties")
    val port = ServerSocket(0).use { it.localPort }
    val url = "https://localhost:$port"
    private val server by lazy {
        store.deleteRecursively()
        File(System.getProperty("gardetra.stub.data")).copyTo(data, overwrite = true)
        File(File(System.getProperty("gardetra.stub.data")).parentFile, "release.apk").copyTo(File(store.parentFile, "release.apk"), overwrite = true)
        GardeTraServer(port, store, data).start()
    }

    /** Starts the server with its data as shipped, changed by [changes]. */
    fun start(vararg changes: Pair<String, String>): Stub {
        server
        listOf("requests.log", "logs", "envelopes").forEach { File(store, it).deleteRecursively() }
        val shipped = File(System.getProperty("gardetra.stub.data")).readText()
        data.writeText(changes.fold(shipped) { text, (key, value) -> text.replace(Regex("(?m)^$key=.*$"), Regex.escapeReplacement("$key=$value")) })
        return this
    }

    fun requests(): List<String> = File(store, "requests.log").takeIf { it.exists() }?.readLines().orEmpty()
}
