// Stands in for the web services the app calls (Google OAuth consent page and token endpoint, Search Console
// webmasters v3, PageSpeed Insights v5 runPagespeed, Keywords Everywhere, rss2json) and for the sites' own pages:
// one HTTP server on 127.0.0.1 working from the files in stubs/server/data. Routes are the real paths, optionally
// after the real host name (ServerSetting.url maps https://HOST/PATH to SERVER/HOST/PATH).
// Start: java -cp <classes>:<deps> server.StubServerKt [port]   (data dir: -Dsydetia.server.data, default stubs/server/data)
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.w3c.dom.Element
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID
import java.util.zip.CRC32
import javax.imageio.ImageIO
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.math.pow
import kotlin.math.roundToLong

object StubServer {
    private class Answer(val code: Int, val body: Any?, val type: String = "application/json; charset=UTF-8", val location: String? = null)
    private class Code(val client: String, val redirect: String, val expiry: Long)

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var http: HttpServer? = null
    private var base = ""
    private lateinit var dir: File
    private lateinit var oauth: JsonObject
    private val codes = HashMap<String, Code>()
    private val refreshTokens = HashMap<String, String>() // refresh token -> client
    private val accessTokens = HashMap<String, Long>() // access token -> expiry (ms)
    private val credits = HashMap<String, Int>() // Keywords Everywhere API key -> credits left
    private val sites = ArrayList<MutableMap<String, Any?>>()
    private val sitemaps = HashMap<String, MutableList<MutableMap<String, Any?>>>()

    /** Starts the server (or returns the running one's address): "http://127.0.0.1:PORT". */
    @Synchronized fun start(port: Int = 0): String {
        http?.let { return base }
        System.setProperty("java.awt.headless", "true")
        dir = File(System.getProperty("sydetia.server.data") ?: "stubs/server/data")
        oauth = json("oauth.json")
        val sc = json("searchconsole.json")
        sc["sites"].asJsonArray.forEach { sites += obj(it) }
        sc["sitemaps"].asJsonObject.entrySet().forEach { (k, v) -> sitemaps[k] = v.asJsonArray.map { obj(it) }.toMutableList() }
        http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply { createContext("/") { handle(it) }; start() }
        base = "http://127.0.0.1:${http!!.address.port}"
        return base
    }

    /** Stops the server; the next start begins again from the data files. */
    @Synchronized fun stop() {
        http?.stop(0); http = null
        listOf(codes, refreshTokens, accessTokens, credits, sitemaps).forEach { it.clear() }; sites.clear()
    }

    private fun json(name: String) = JsonParser.parseString(File(dir, name).readText()).asJsonObject
    @Suppress("UNCHECKED_CAST")
    private fun obj(e: JsonElement) = gson.fromJson(e, LinkedHashMap::class.java) as MutableMap<String, Any?>
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
    private fun hash(vararg parts: Any?) = CRC32().run { update(parts.joinToString("|").toByteArray()); value / 4294967296.0 }
    private fun round2(d: Double) = Math.round(d * 100) / 100.0
    private fun scError(code: Int, status: String, reason: String, message: String) = Answer(code, mapOf("error" to mapOf(
        "code" to code, "message" to message, "status" to status,
        "errors" to listOf(mapOf("message" to message, "domain" to "global", "reason" to reason)))))
    private val notFound get() = scError(404, "NOT_FOUND", "notFound", "Not Found")

    private fun handle(ex: HttpExchange) {
        val answer = try {
            val segs = ex.requestURI.rawPath.split('/').filter { it.isNotEmpty() }
                .map { URLDecoder.decode(it.replace("+", "%2B"), "UTF-8") }.toMutableList()
            val host = if (segs.firstOrNull()?.contains('.') == true) segs.removeAt(0) else null
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val params = HashMap<String, MutableList<String>>()
            val form = ex.requestHeaders.getFirst("Content-Type")?.contains("form-urlencoded") == true
            (listOfNotNull(ex.requestURI.rawQuery) + if (form) listOf(body) else emptyList()).flatMap { it.split('&') }
                .filter { it.isNotEmpty() }.forEach {
                    val kv = it.split('=', limit = 2).map { p -> URLDecoder.decode(p, "UTF-8") }
                    params.getOrPut(kv[0]) { ArrayList() } += kv.getOrElse(1) { "" }
                }
            route(ex, host, segs, params, body)
        } catch (e: Exception) {
            Answer(500, mapOf("error" to mapOf("code" to 500, "message" to e.toString(), "status" to "INTERNAL")))
        }
        if (answer.location != null) ex.responseHeaders.add("Location", answer.location)
        if (answer.code == 204) { ex.sendResponseHeaders(204, -1); ex.close(); return }
        val bytes = (answer.body as? String ?: gson.toJson(answer.body)).toByteArray()
        ex.responseHeaders.add("Content-Type", answer.type)
        ex.sendResponseHeaders(answer.code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun route(ex: HttpExchange, host: String?, s: List<String>, p: Map<String, List<String>>, body: String): Answer {
        val path = s.joinToString("/")
        val method = ex.requestMethod
        return when {
            path == "o/oauth2/v2/auth" -> consent(p)
            path == "oauth2/v4/token" || path == "token" -> token(p)
            path.startsWith("webmasters/v3/sites") -> {
                val token = p["access_token"]?.firstOrNull() ?: ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
                if ((accessTokens[token] ?: 0L) < System.currentTimeMillis()) scError(401, "UNAUTHENTICATED", "authError",
                    "Request had invalid authentication credentials. Expected OAuth 2 access token.")
                else searchConsole(method, s.drop(3), body)
            }
            path == "pagespeedonline/v5/runPagespeed" -> pageSpeed(p)
            path == "v1/get_keyword_data" || path == "v1/account/credits" -> keywords(path, ex.requestHeaders.getFirst("Authorization"), p)
            // Only rss_url is read; rss2json's other parameters, such as count and api_key, have
            // no effect here, so every item in the feed is returned.
            path == "v1/api.json" -> rss2json(p["rss_url"]?.firstOrNull())
            host != null -> page("$host/$path".trimEnd('/'))?.let { Answer(200, it, if (it.trimStart().startsWith("<?xml")) "application/xml" else "text/html; charset=UTF-8") }
                ?: Answer(404, "<html><body><h1>404 Not Found</h1></body></html>", "text/html")
            else -> scError(404, "NOT_FOUND", "notFound", "Not Found: /$path")
        }
    }

    // ---- Google OAuth: the consent page answers as a user who consents; codes and tokens are issued and checked here.
    private fun consent(p: Map<String, List<String>>): Answer {
        val client = p["client_id"]?.firstOrNull() ?: ""
        val redirect = p["redirect_uri"]?.firstOrNull() ?: ""
        val uris = oauth["clients"].asJsonObject[client]?.asJsonArray?.map { it.asString }
            ?: return Answer(401, "Error 401: invalid_client. The OAuth client was not found.", "text/plain")
        if (redirect !in uris) return Answer(400, "Error 400: redirect_uri_mismatch", "text/plain")
        // The scope parameter is never checked, only echoed back in the redirect; Google's consent
        // page answers a missing or unknown scope with an error instead of issuing a code.
        if (p["response_type"]?.firstOrNull() != "code") return Answer(400, "Error 400: unsupported_response_type", "text/plain")
        val code = "4/" + UUID.randomUUID()
        codes[code] = Code(client, redirect, System.currentTimeMillis() + oauth["codeSeconds"].asLong * 1000)
        val extra = listOf("state", "scope").mapNotNull { k -> p[k]?.firstOrNull()?.let { "&$k=" + enc(it) } }.joinToString("")
        return Answer(302, "", "text/plain", redirect + (if ('?' in redirect) "&" else "?") + "code=" + enc(code) + extra)
    }

    private fun token(p: Map<String, List<String>>): Answer {
        val client = p["client_id"]?.firstOrNull() ?: ""
        // Only client_id is checked here; client_secret and any code_verifier sent with the
        // request are ignored, while Google's token endpoint rejects a confidential client whose
        // secret does not match.
        if (!oauth["clients"].asJsonObject.has(client)) return scError(401, "UNAUTHENTICATED", "invalid_client", "invalid_client: The OAuth client was not found.")
        val refresh: String
        when (p["grant_type"]?.firstOrNull()) {
            "authorization_code" -> {
                val code = codes.remove(p["code"]?.firstOrNull())
                if (code == null || code.expiry < System.currentTimeMillis() || code.client != client || code.redirect != p["redirect_uri"]?.firstOrNull())
                    // Token errors come back in the Search Console error shape built by scError;
                    // Google's token endpoint answers with the OAuth form instead, a top-level
                    // error string plus error_description.
                    return scError(400, "INVALID_ARGUMENT", "invalid_grant", "invalid_grant: Malformed auth code.")
                refresh = "1//" + UUID.randomUUID()
                refreshTokens[refresh] = client
            }
            "refresh_token" -> {
                refresh = p["refresh_token"]?.firstOrNull() ?: ""
                if (refreshTokens[refresh] != client) return scError(400, "INVALID_ARGUMENT", "invalid_grant", "invalid_grant: Token has been expired or revoked.")
            }
            else -> return scError(400, "INVALID_ARGUMENT", "unsupported_grant_type", "unsupported_grant_type: Invalid grant_type.")
        }
        val access = "ya29." + UUID.randomUUID()
        val seconds = oauth["tokenSeconds"].asLong
        accessTokens[access] = System.currentTimeMillis() + seconds * 1000
        // The scope reported is always the webmasters scope, whatever the consent request asked
        // for; Google reports the scopes that were actually granted.
        val answer = mutableMapOf<String, Any>("access_token" to access, "expires_in" to seconds, "token_type" to "Bearer",
            "scope" to "https://www.googleapis.com/auth/webmasters")
        if (p["grant_type"]!!.first() == "authorization_code") answer["refresh_token"] = refresh
        return Answer(200, answer)
    }

    // ---- Search Console (webmasters v3): sites, sitemaps, searchAnalytics/query.
    private fun validSite(url: String) = Regex("(https?://[a-z0-9.-]+\\.[a-z]{2,}(:\\d+)?/.*)|(sc-domain:[a-z0-9.-]+\\.[a-z]{2,})", RegexOption.IGNORE_CASE).matches(url)
    private fun siteHost(site: String) = site.removePrefix("sc-domain:").substringAfter("://").substringBefore('/').substringBefore(':').lowercase()

    private fun searchConsole(method: String, s: List<String>, body: String): Answer {
        if (s.isEmpty()) return if (method == "GET") Answer(200, if (sites.isEmpty()) emptyMap<String, Any>() else mapOf("siteEntry" to sites))
            else scError(405, "METHOD_NOT_ALLOWED", "httpMethodNotAllowed", "Method not allowed")
        var site = s[0]
        if (site.matches(Regex("https?://[^/]+"))) site += "/"
        val entry = sites.find { it["siteUrl"] == site }
        if (s.size == 1) return when (method) {
            "PUT" -> if (!validSite(site)) scError(400, "INVALID_ARGUMENT", "invalid", "'${s[0]}' is not a valid Search Console site URL.")
                else { if (entry == null) sites += mutableMapOf("siteUrl" to site, "permissionLevel" to "siteUnverifiedUser"); Answer(204, null) }
            "DELETE" -> if (entry == null) notFound else { sites.remove(entry); sitemaps.remove(site); Answer(204, null) }
            else -> entry?.let { Answer(200, it) } ?: notFound
        }
        if (entry == null || entry["permissionLevel"] == "siteUnverifiedUser")
            return scError(403, "PERMISSION_DENIED", "forbidden", "User does not have sufficient permission for site '$site'. See also: https://support.google.com/webmasters/answer/2451999.")
        return when (s[1]) {
            "sitemaps" -> sitemapCall(method, site, s.getOrNull(2))
            "searchAnalytics" -> analytics(site, JsonParser.parseString(body.ifBlank { "{}" }).asJsonObject)
            else -> notFound
        }
    }

    private fun sitemapCall(method: String, site: String, feed: String?): Answer {
        val list = sitemaps.getOrPut(site) { ArrayList() }
        val found = list.find { it["path"] == feed }
        return when {
            feed == null -> Answer(200, if (list.isEmpty()) emptyMap<String, Any>() else mapOf("sitemap" to list))
            method == "DELETE" -> if (found == null) notFound else { list.remove(found); Answer(204, null) }
            method == "PUT" -> {
                val host = feed.substringAfter("://", "").substringBefore('/').lowercase()
                if (!feed.matches(Regex("https?://.+")) || !(host == siteHost(site) || host.endsWith("." + siteHost(site)) && site.startsWith("sc-domain:")))
                    return scError(400, "INVALID_ARGUMENT", "invalidParameter", "Sitemap URL '$feed' is not a URL of the site.")
                // The sitemap file is read at submit time and its loc tags are counted straight
                // away, with indexed always "0"; Search Console fetches a submitted sitemap later,
                // so here isPending only shows whether the file exists under data/sites.
                val text = page(feed.substringAfter("://"))
                val now = Instant.now().toString()
                list.remove(found)
                list += mutableMapOf("path" to feed, "lastSubmitted" to now, "isPending" to (text == null), "isSitemapsIndex" to (text?.contains("<sitemapindex") == true),
                    "lastDownloaded" to (if (text == null) null else now), "warnings" to "0", "errors" to (if (text == null) "1" else "0"),
                    "contents" to (if (text == null) emptyList() else listOf(mapOf("type" to "web", "submitted" to Regex("<loc>").findAll(text).count().toString(), "indexed" to "0"))))
                // The whole sitemap list for the site is returned with 200, whereas Search
                // Console's sitemaps submit call answers with an empty body.
                Answer(200, mapOf("sitemap" to list))
            }
            else -> found?.let { Answer(200, it) } ?: notFound
        }
    }

    /** Daily rows come from each site's query table in searchconsole.json, shaped by weekday, growth, country and device shares. */
    private fun analytics(site: String, q: JsonObject): Answer {
        fun list(name: String) = q[name]?.let { if (it.isJsonArray) it.asJsonArray.map { e -> e.asString } else listOf(it.asString) } ?: emptyList()
        val start = q["startDate"]?.asString?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val end = q["endDate"]?.asString?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (start == null || end == null) return scError(400, "INVALID_ARGUMENT", "invalidParameter", "startDate and endDate must be given as YYYY-MM-DD.")
        val dims = list("dimensions").map { it.lowercase() }
        val filters = q["dimensionFilterGroups"]?.let { g -> if (g.isJsonArray) g.asJsonArray.flatMap { it.asJsonObject["filters"]?.asJsonArray ?: emptyList() } else null }
            ?.map { it.asJsonObject } ?: emptyList()
        val model = json("searchconsole.json")["analytics"].asJsonObject[site]?.asJsonObject
        val today = LocalDate.now(ZoneOffset.UTC)
        val first = maxOf(start, today.minusDays(model?.get("days")?.asLong ?: 0))
        val last = minOf(end, today.minusDays(model?.get("lagDays")?.asLong ?: 0))
        class Sum(var clicks: Long = 0, var impressions: Long = 0, var pos: Double = 0.0)
        val groups = LinkedHashMap<List<String>, Sum>()
        var d = first
        while (model != null && !d.isAfter(last)) {
            val dayFactor = model["weekday"].asJsonArray[d.dayOfWeek.value % 7].asDouble * (1 + model["growth"].asDouble).pow((d.toEpochDay() - LocalDate.parse(model["growthFrom"].asString).toEpochDay()).toDouble())
            for (row in model["queries"].asJsonArray.map { it.asJsonArray }) for ((country, cw) in model["countries"].asJsonObject.entrySet())
                for ((device, dw) in model["devices"].asJsonObject.entrySet()) {
                    val v = mapOf("date" to d.toString(), "query" to row[0].asString, "page" to row[1].asString, "country" to country, "device" to device)
                    val impressions = (row[2].asDouble * dayFactor * cw.asDouble * dw.asDouble * (0.7 + 0.6 * hash(site, v))).roundToLong()
                    if (impressions == 0L || !filters.all { f -> match(v[f["dimension"].asString.lowercase()] ?: "", f) }) continue
                    val sum = groups.getOrPut(dims.map { v[it] ?: "" }) { Sum() }
                    sum.impressions += impressions
                    sum.clicks += minOf(impressions, (impressions * row[3].asDouble * (0.5 + hash(v, site))).roundToLong())
                    sum.pos += impressions * maxOf(1.0, row[4].asDouble * (0.85 + 0.3 * hash(site, d, v["query"])) + if (device == "MOBILE") 0.4 else 0.0)
                }
            d = d.plusDays(1)
        }
        var rows = groups.map { (keys, x) -> mapOf("keys" to keys.ifEmpty { null }, "clicks" to x.clicks, "impressions" to x.impressions,
            "ctr" to x.clicks.toDouble() / x.impressions, "position" to x.pos / x.impressions) }
        rows = if ("date" in dims) rows.sortedBy { (it["keys"] as List<*>)[dims.indexOf("date")] as String }
            else rows.sortedWith(compareByDescending<Map<String, Any?>> { it["clicks"] as Long }.thenByDescending { it["impressions"] as Long })
        val from = q["startRow"]?.asInt ?: 0
        rows = rows.drop(from).take(q["rowLimit"]?.asInt ?: 1000)
        val byPage = "page" in dims || filters.any { it["dimension"].asString == "page" }
        val answer = mutableMapOf<String, Any>("responseAggregationType" to if (byPage) "byPage" else "byProperty")
        if (rows.isNotEmpty()) answer["rows"] = rows
        return Answer(200, answer)
    }

    private fun match(value: String, f: JsonObject): Boolean {
        val x = f["expression"]?.asString ?: ""
        return when (f["operator"]?.asString?.lowercase() ?: "equals") {
            "contains" -> value.contains(x, true)
            "notcontains" -> !value.contains(x, true)
            "notequals" -> value != x
            "includingregex" -> Regex(x).containsMatchIn(value)
            "excludingregex" -> !Regex(x).containsMatchIn(value)
            else -> value == x
        }
    }

    // ---- PageSpeed Insights v5: no renderer here, so timings and scores are derived from the URL and strategy.
    private fun pageSpeed(p: Map<String, List<String>>): Answer {
        val url = p["url"]?.firstOrNull() ?: ""
        if (!url.matches(Regex("https?://[^\\s/]+\\.[^\\s/]+.*"))) return scError(400, "INVALID_ARGUMENT", "invalid", "Invalid value at 'url' ($url)")
        val strategy = (p["strategy"]?.firstOrNull() ?: "desktop").lowercase()
        val cats = p["category"]?.map { it.lowercase().replace('_', '-') } ?: listOf("performance")
        val data = json("pagespeed.json")
        val slow = if (strategy == "mobile") 2.5 else 1.0
        val audits = LinkedHashMap<String, Any>()
        val scores = HashMap<String, MutableList<Double>>()
        val ms = HashMap<String, Double>()
        for ((id, m) in data["metrics"].asJsonObject.entrySet().map { it.key to it.value.asJsonArray }) {
            val median = m[1].asDouble
            val value = median * (0.3 + 1.2 * hash(url, strategy, id)) * (if (id == "cumulative-layout-shift") 1.0 else slow)
            val score = round2(1 / (1 + (value / median).pow(2)))
            ms[id] = value
            scores.getOrPut("performance") { ArrayList() } += score
            audits[id] = mapOf("id" to id, "title" to m[0].asString, "description" to m[2].asString, "score" to score, "scoreDisplayMode" to "numeric",
                "numericValue" to value, "numericUnit" to if (median < 10) "unitless" else "millisecond",
                "displayValue" to if (median < 10) "%.3f".format(value) else if (id == "total-blocking-time") "${value.roundToLong()} ms" else "%.1f s".format(value / 1000))
        }
        for (a in data["audits"].asJsonArray.map { it.asJsonArray }) {
            val score = if (hash(url, strategy, a[0].asString) < 0.75) 1.0 else 0.0
            scores.getOrPut(a[1].asString) { ArrayList() } += score
            audits[a[0].asString] = mapOf("id" to a[0].asString, "title" to a[2].asString, "description" to a[3].asString, "score" to score, "scoreDisplayMode" to "binary")
        }
        val end = ms.getValue("interactive")
        val frames = (1..10).map { i -> (end * i / 10).roundToLong() }
        val start = System.currentTimeMillis() * 1000
        val hue = hash(url).toFloat()
        audits["screenshot-thumbnails"] = mapOf("id" to "screenshot-thumbnails", "title" to "Screenshot Thumbnails", "description" to "This is what the load of your site looked like.",
            "score" to null, "scoreDisplayMode" to "informative", "details" to mapOf("type" to "filmstrip", "scale" to end,
                "items" to frames.map { t -> mapOf("timing" to t, "timestamp" to start + t * 1000, "data" to shot(hue, strategy, (t * 1.25 / end - 0.25).coerceIn(0.0, 1.0))) }))
        audits["final-screenshot"] = mapOf("id" to "final-screenshot", "title" to "Final Screenshot", "description" to "The last screenshot captured of the pageload.",
            "score" to null, "scoreDisplayMode" to "informative", "details" to mapOf("type" to "screenshot", "timestamp" to start + frames.last() * 1000, "data" to shot(hue, strategy, 1.0)))
        val categories = LinkedHashMap<String, Any>()
        for (c in cats) { val info = data["categories"].asJsonObject[c]?.asJsonArray ?: continue
            categories[c] = mapOf("id" to c, "title" to info[0].asString, "description" to info[1].asString, "score" to round2(scores[c]?.average() ?: 0.0)) }
        val now = Instant.now().toString()
        return Answer(200, mapOf("id" to url, "analysisUTCTimestamp" to now, "lighthouseResult" to mapOf("requestedUrl" to url, "finalUrl" to url,
            "fetchTime" to now, "configSettings" to mapOf("formFactor" to strategy), "categories" to categories, "audits" to audits)))
    }

    /** A page screenshot as a JPEG data URI: a header bar in the site's colour, with the part painted so far filled in. */
    private fun shot(hue: Float, strategy: String, painted: Double): String {
        val (w, h) = if (strategy == "mobile") 60 to 120 else 120 to 75
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        with(img.createGraphics()) {
            color = Color.WHITE; fillRect(0, 0, w, h)
            if (painted > 0) { color = Color.getHSBColor(hue, 0.6f, 0.8f); fillRect(0, 0, w, h / 8)
                color = Color.LIGHT_GRAY; for (y in h / 5 until (h * painted).toInt() step 8) fillRect(w / 10, y, w * 8 / 10, 4) }
            dispose()
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(img, "jpg", out)
        return "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(out.toByteArray())
    }

    // ---- Keywords Everywhere: volumes, CPC, competition and 12-month trend looked up in keywords.json.
    private fun keywords(path: String, auth: String?, p: Map<String, List<String>>): Answer {
        val key = auth?.removePrefix("Bearer ")?.trim()
        if (auth?.startsWith("Bearer ") != true || key.isNullOrEmpty()) return Answer(401, mapOf("error" to "Unauthorized", "message" to "A valid API key is required."))
        val data = json("keywords.json")
        val left = credits.getOrPut(key) { data["credits"].asInt }
        if (path == "v1/account/credits") return Answer(200, listOf(left))
        val kws = p["kw[]"].orEmpty().flatMap { it.removePrefix("[").removeSuffix("]").split(',') }.map { it.trim() }.filter { it.isNotEmpty() }
        if (kws.isEmpty()) return Answer(400, mapOf("error" to "Bad Request", "message" to "The kw[] field is required."))
        if (kws.size > left) return Answer(402, mapOf("error" to "Payment Required", "message" to "Insufficient credits."))
        credits[key] = left - kws.size
        val currency = data["currencies"].asJsonObject[p["currency"]?.firstOrNull()?.lowercase() ?: "usd"]?.asJsonArray ?: data["currencies"].asJsonObject["usd"].asJsonArray
        val share = data["countries"].asJsonObject[p["country"]?.firstOrNull()?.lowercase() ?: ""]?.asDouble ?: 1.0
        val months = (12 downTo 1).map { LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1).minusMonths(it.toLong()) }
        val rows = kws.map { kw ->
            val k = data["keywords"].asJsonObject[kw.lowercase()]?.asJsonArray
            val vol = ((k?.get(0)?.asDouble ?: 0.0) * share).roundToLong()
            mapOf("keyword" to kw, "vol" to vol, "cpc" to mapOf("currency" to currency[0].asString, "value" to "%.2f".format((k?.get(1)?.asDouble ?: 0.0) * currency[1].asDouble)),
                "competition" to (k?.get(2)?.asDouble ?: 0.0), "trend" to months.map { m -> mapOf("month" to m.month.name.lowercase().replaceFirstChar { it.uppercase() },
                    "year" to m.year, "value" to (vol * data["seasonal"].asJsonArray[m.monthValue - 1].asDouble).roundToLong()) })
        }
        return Answer(200, mapOf("data" to rows, "credits" to credits[key], "time" to 0.0))
    }

    // ---- rss2json: the feed is read from the site files (no internet here) and turned into rss2json's JSON.
    private fun rss2json(rssUrl: String?): Answer {
        if (rssUrl.isNullOrBlank()) return Answer(422, mapOf("status" to "error", "message" to "rss_url parameter is required."))
        val xml = page(rssUrl.substringAfter("://").removePrefix(base.substringAfter("://") + "/").substringBefore('?'))
            ?: return Answer(422, mapOf("status" to "error", "message" to "Cannot download this RSS feed, make sure the Rss URL is correct."))
        val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder().parse(xml.byteInputStream())
        fun Element.kids(name: String) = (0 until childNodes.length).map { childNodes.item(it) }.filterIsInstance<Element>().filter { (it.localName ?: it.tagName) == name }
        fun Element.text(name: String) = kids(name).firstOrNull()?.textContent?.trim() ?: ""
        val channel = (doc.documentElement.kids("channel").firstOrNull()
            ?: return Answer(422, mapOf("status" to "error", "message" to "Feed could not be converted, it is not a valid RSS feed.")))
        val items = channel.kids("item").map { item ->
            val content = item.kids("encoded").firstOrNull()?.textContent?.trim() ?: item.text("description")
            val media = (item.kids("thumbnail") + item.kids("content") + item.kids("enclosure").filter { it.getAttribute("type").startsWith("image") }).firstOrNull()?.getAttribute("url")
            val date = item.text("pubDate").let { d -> runCatching { ZonedDateTime.parse(d, DateTimeFormatter.RFC_1123_DATE_TIME)
                .withZoneSameInstant(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) }.getOrDefault(d) }
            val enclosure = item.kids("enclosure").firstOrNull()
            mapOf("title" to item.text("title"), "pubDate" to date, "link" to item.text("link"), "guid" to item.text("guid"),
                "author" to item.text("creator").ifEmpty { item.text("author") },
                "thumbnail" to (media ?: Regex("<img[^>]+src=\"([^\"]+)\"").find(content)?.groupValues?.get(1) ?: ""),
                "description" to item.text("description"), "content" to content,
                "enclosure" to (enclosure?.let { mapOf("link" to it.getAttribute("url"), "type" to it.getAttribute("type"), "length" to it.getAttribute("length")) } ?: emptyMap()),
                "categories" to item.kids("category").map { it.textContent.trim() })
        }
        val feed = mapOf("url" to rssUrl, "title" to channel.text("title"), "link" to channel.text("link"), "author" to "",
            "description" to channel.text("description"), "image" to (channel.kids("image").firstOrNull()?.text("url") ?: ""))
        return Answer(200, mapOf("status" to "ok", "feed" to feed, "items" to items))
    }

    /** A file of the sites' pages: data/sites/HOST/PATH (index.html for a folder), or null. */
    private fun page(hostPath: String): String? {
        val f = File(dir, "sites/" + hostPath.trimEnd('/'))
        val file = if (f.isDirectory) File(f, "index.html") else f
        return if (file.isFile && file.canonicalPath.startsWith(File(dir, "sites").canonicalPath)) file.readText() else null
    }
}

fun main(args: Array<String>) {
    println(StubServer.start(args.firstOrNull()?.toInt() ?: 0))
}
