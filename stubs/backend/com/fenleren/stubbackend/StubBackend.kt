// Stands in for the app's REST backend: serves every ApiUrl path below /api/ from in-memory state
// seeded from seed.json, answering in the {status, message, data} envelope the app's Calling reads.
// The SMS gateway is a stand-in too: codes are printed to the console and kept for tests.
package com.fenleren.stubbackend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object StubBackend {
    private const val PAGE_SIZE = 10
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var port = 8080
    private var uploadCount = 0  // not reset, so an image URL never names two different uploads

    var state: State = loadSeed()
        private set
    private val sessions = HashMap<String, Int>()   // jwt -> user id
    private val codes = HashMap<String, String>()   // phone -> last SMS code
    private val resetConfirmed = HashSet<String>()  // phones whose reset code was checked
    private val uploads = HashMap<String, ByteArray>()

    // provider/* calls made before the user holds a token (sign-in, and terms read while registering).
    private val open = setOf(
        "login", "register", "checkProviderPhoneExists", "checkProviderActiveCode", "forgetPassword", "checkResetCode",
        "resetPassword", "setProviderServices", "setProviderCompany", "getTermsPage"
    ).map { "provider/$it" }

    /** Starts listening on 127.0.0.1:[port]; does nothing when already started. */
    @Synchronized
    fun start(port: Int = 8080) {
        if (server != null) return
        this.port = port
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Reloads the seed and forgets sessions, SMS codes and uploads. */
    @Synchronized
    fun reset() {
        state = loadSeed()
        sessions.clear(); codes.clear(); resetConfirmed.clear(); uploads.clear()
    }

    @Synchronized
    fun lastSmsCode(phone: String): String? = codes[phone]

    private fun serve(ex: HttpExchange) {
        val path = ex.requestURI.path
        if (path.startsWith("/files/")) {
            val name = path.removePrefix("/files/")
            val bytes = synchronized(this) { uploads[name] }
            return send(ex, 200, bytes ?: png(name.hashCode() and 0xFFFFFF), if (bytes == null || name.endsWith(".png")) "image/png" else "image/jpeg")
        }
        // A plain pale-green tile in place of a rendered map.
        if (path == "/api/staticMap") return send(ex, 200, png(0xCDE6C7), "image/png")
        val (code, body) = synchronized(this) { answer(ex, path.removePrefix("/api/")) }
        send(ex, code, gson.toJson(body).toByteArray(), "application/json; charset=utf-8")
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun answer(ex: HttpExchange, route: String): Pair<Int, Map<String, Any?>> = try {
        val handler = routes[route] ?: throw Fail(404, "Not found")
        val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()
        val user = token?.let { sessions[it] }?.let { id -> state.users.find { it.id == id } }
        if (route.startsWith("provider/") && route !in open && user == null) throw Fail(401, "Unauthenticated")
        val out = handler(Req(ex, user, token))
        200 to envelope(true, (out as? Ok)?.message, if (out is Ok) null else out)
    } catch (f: Fail) {
        f.code to envelope(false, f.message, null)
    } catch (e: Exception) {
        e.printStackTrace()
        500 to envelope(false, e.toString(), null)
    }

    private fun envelope(status: Boolean, message: String?, data: Any?) = mapOf("status" to status, "message" to message, "data" to data)

    private val routes: Map<String, (Req) -> Any?> = mapOf(
        // shared
        "getCountriesCodes" to { _ -> state.countries.map(::countryJ) },
        "getCitiesByCountryId" to { r -> r.int("country_id").let { id -> state.cities.filter { it.countryId == id }.map(::cityJ) } },
        "getAllMainCategories" to { _ -> state.categories.map { catJ(it, listOf()) } },
        "getCategoriesWithSubs" to { _ -> state.categories.map { catJ(it, it.subcategories) } },
        "getAllPackages" to { _ -> state.packages.map(::pkgJ) },
        "getAboutApp" to { _ -> state.pages.about },
        "getUserChat" to { r -> chatJ(r) },
        // sign-in
        "provider/login" to { r ->
            val u = account(r.need("country_code"), r.need("phone"))?.takeIf { it.password == r.need("password") }
                ?: throw Fail(422, "Wrong phone number or password")
            // No token until registration is finished: the app then opens the missing step.
            userJ(u, if (finished(u)) UUID.randomUUID().toString().also { sessions[it] = u.id } else "")
        },
        "provider/checkProviderPhoneExists" to { r -> sms(freePhone(r), r.need("phone")) },
        "provider/checkProviderActiveCode" to { r -> checkCode(r, "code"); Ok("Phone number confirmed") },
        "provider/register" to { r ->
            val type = r.need("type")
            if (type != "provider" && type != "company") throw Fail(422, "Unknown account type")
            val u = User(
                next(state.users) { it.id }, type, r.need("name"), r.str("email").orEmpty(), r.need("phone"), freePhone(r),
                r.need("password"), r.str("city_id")?.toIntOrNull() ?: 0
            )
            state.users += u
            userJ(u, "")
        },
        "provider/forgetPassword" to { r -> sms(r.need("country_code"), registered(r).phone) },
        "provider/checkResetCode" to { r -> checkCode(r, "reset_code"); resetConfirmed += r.need("phone"); Ok("Code confirmed") },
        "provider/resetPassword" to { r ->
            val u = registered(r)
            if (!resetConfirmed.remove(u.phone)) throw Fail(422, "Confirm the reset code first")
            u.password = r.need("password"); codes.remove(u.phone)
            Ok("Password changed")
        },
        "provider/setProviderServices" to { r ->
            val u = state.users.find { it.id == r.int("provider_id") && it.type == "provider" } ?: throw Fail(422, "Account not found")
            u.services = chosenSubs(r)
            userJ(u, jwt(r, u))
        },
        "provider/setProviderCompany" to { r ->
            val u = state.users.find { it.id == r.int("provider_id") && it.type == "company" } ?: throw Fail(422, "Account not found")
            u.company = company(r, Company())
            userJ(u, jwt(r, u))
        },
        // account
        "provider/logout" to { r -> sessions.remove(r.token); Ok("Logged out") },
        "provider/changeProviderPassword" to { r ->
            if (r.need("old_password") != r.me.password) throw Fail(422, "The current password is not correct")
            r.me.password = r.need("new_password")
            Ok("Password changed")
        },
        "provider/sendProviderNewPhoneCode" to { r -> sms(freePhone(r), r.need("phone")) },
        "provider/checkProviderNewPhoneCode" to { r ->
            checkCode(r, "code")
            r.me.countryCode = freePhone(r); r.me.phone = r.need("phone"); codes.remove(r.me.phone)
            Ok("Phone number changed")
        },
        "provider/updateProviderProfile" to { r ->
            val u = r.me
            r.str("name")?.let { u.name = it }
            r.str("email")?.let { u.email = it }
            r.str("city_id")?.toIntOrNull()?.let { u.cityId = it }
            r.str("receive_orders")?.toIntOrNull()?.let { u.receiveOrders = it }
            r.files["image"]?.let { u.image = save(it) }
            userJ(u, r.token)
        },
        "provider/updateProviderServices" to { r -> r.me.services = chosenSubs(r); userJ(r.me, r.token) },
        "provider/updateProviderCompany" to { r -> r.me.company = company(r, r.me.company ?: Company()); userJ(r.me, r.token) },
        "provider/updateProviderLocation" to { r -> r.me.lat = r.num("lat"); r.me.lng = r.num("lng"); Ok("Location updated") },
        "provider/contactUs" to { r ->
            state.contactMessages += ContactMessage(
                r.me.id, r.str("name") ?: r.me.name, r.str("country_code").orEmpty(), r.str("phone").orEmpty(),
                r.str("email").orEmpty(), r.need("message")
            )
            Ok("Your message was sent")
        },
        // pages and lists shared by both account types
        "provider/getTermsPage" to { _ -> state.pages.terms },
        "provider/faqsPage" to { r -> page(state.faq, r.page) { mapOf("id" to it.id, "question" to it.question, "answer" to it.answer) } },
        "provider/getProviderNotifications" to { r -> page(mine(state.notifications, r) { it.userId }, r.page, ::notificationJ) },
        "provider/getAllRates" to { r -> mapOf("rates" to mine(state.rates, r) { it.userId }.map(::rateJ)) },
        "provider/getAllTransactions" to { r ->
            mapOf("currentBalance" to fmt(balance(r.me)), "transactions" to mine(state.transactions, r) { it.userId }.map(::transactionJ))
        },
        "provider/setProviderBalanceWithdrawal" to { r ->
            val amount = r.num("amount")
            if (amount <= 0) throw Fail(422, "Enter a valid amount")
            if (amount > balance(r.me)) throw Fail(422, "The amount is more than your balance")
            state.withdrawals += Withdrawal(
                next(state.withdrawals) { it.id }, r.me.id, amount, r.need("beneficiary_name"), r.need("bank_name"), r.need("account_no")
            )
            state.transactions += Transaction(next(state.transactions) { it.id }, r.me.id, "ordered", amount, now())
            Ok("Your withdrawal request was sent")
        },
        // provider: categories, repair requests, offers
        "provider/getCategoriesWithSubs" to { r -> cat(r.int("main_category_id")).subcategories.map(::subJ) },
        "provider/getMainCategories" to { r ->
            state.categories.mapNotNull { c -> c.subcategories.filter { it.id in r.me.services }.takeIf { it.isNotEmpty() }?.let { catJ(c, it) } }
        },
        "provider/getSubcategoriesByMainId" to { r -> cat(r.int("main_category_id")).subcategories.filter { it.id in r.me.services }.map(::subJ) },
        "provider/getProviderHomePage" to { r -> page(repairs(r, "new"), r.page) { repairJ(it, r.me) } },
        "provider/getAllNewRepairs" to { r -> page(repairs(r, "new", "process"), r.page) { repairJ(it, r.me) } },
        "provider/getAllDoneRepairs" to { r -> page(repairs(r, "done"), r.page) { repairJ(it, r.me) } },
        "provider/getRepairRequestById" to { r -> repairJ(repair(r), r.me) },
        "provider/setProviderRepairRequestAction" to { r ->
            val x = repair(r)
            if (x.status != "new") throw Fail(422, "This request was already answered")
            x.status = when (r.need("action")) {
                "accept" -> "process"
                "refuse" -> "refused"
                else -> throw Fail(422, "Unknown action")
            }
            Ok(if (x.status == "refused") "Request refused" else "Request accepted")
        },
        "provider/setUserRepairDone" to { r ->
            val x = repair(r)
            if (x.status != "process") throw Fail(422, "Only an accepted request can be done")
            x.status = "done"
            Ok("Request done")
        },
        "provider/getAllOffers" to { r -> page(mine(state.offers, r) { it.providerId }, r.page, ::offerJ) },
        "provider/getOfferById" to { r -> offerJ(offer(r)) },
        "provider/addNewOffer" to { r ->
            val (c, s) = pick(r)
            state.offers += Offer(next(state.offers) { it.id }, r.me.id, c.id, s.id, fmt(price(r, "offer")))
            Ok("Offer added")
        },
        "provider/updateOfferInfo" to { r ->
            val o = offer(r)
            val (c, s) = pick(r)
            o.mainCategoryId = c.id; o.subcategoryId = s.id; o.offer = fmt(price(r, "offer"))
            Ok("Offer updated")
        },
        "provider/removeProviderOffer" to { r -> state.offers.remove(offer(r)); Ok("Offer removed") },
        // company: categories, buying orders, products
        "provider/getCompanyMainCategories" to { r ->
            state.categories.filter { it.id in r.me.company?.categories.orEmpty() }.map { catJ(it, it.subcategories) }
        },
        "provider/getCompanySubcategoriesByMainId" to { r -> cat(r.int("main_category_id")).subcategories.map(::subJ) },
        "provider/getCompanyHomePage" to { r ->
            mapOf(
                "newOrdersCount" to orders(r, "process").size, "doneOrdersCount" to orders(r, "done").size,
                "allOrdersCount" to orders(r, null).size
            )
        },
        "provider/getCompanyNewOrders" to { r -> page(orders(r, "process"), r.page) { orderJ(it, r.me) } },
        "provider/getAllNewOrders" to { r -> page(orders(r, "process"), r.page) { orderJ(it, r.me) } },
        "provider/getAllDoneOrders" to { r -> page(orders(r, "done"), r.page) { orderJ(it, r.me) } },
        "provider/getCompanyOrderById" to { r -> orderJ(order(r), r.me) },
        "provider/setUserOrderToBeDone" to { r ->
            val o = order(r)
            if (o.orderStatus != "process") throw Fail(422, "This order is not in process")
            o.orderStatus = "done"
            Ok("Order delivered")
        },
        "provider/getAllProducts" to { r -> page(mine(state.products, r) { it.companyId }, r.page, ::productJ) },
        "provider/getProductById" to { r -> productJ(product(r)) },
        "provider/addNewProduct" to { r ->
            val (c, s) = pick(r)
            val p = Product(next(state.products) { it.id }, r.me.id, c.id, s.id, r.need("name"), r.str("desc").orEmpty(), price(r, "price"))
            addImages(r, p)
            state.products += p
            Ok("Product added")
        },
        "provider/updateProductInfo" to { r ->
            val p = product(r)
            val (c, s) = pick(r)
            p.mainCategoryId = c.id; p.subcategoryId = s.id
            p.name = r.need("name"); p.desc = r.str("desc").orEmpty(); p.price = price(r, "price")
            val deleted = byIndex(r.fields, "deletedIds").map { it.toString() }
            p.images.removeAll { it.id.toString() in deleted }
            addImages(r, p)
            Ok("Product updated")
        },
        "provider/removeProviderProduct" to { r -> state.products.remove(product(r)); Ok("Product removed") }
    )

    // ---- rules ----

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
    private fun <T> next(list: List<T>, id: (T) -> Int) = (list.maxOfOrNull(id) ?: 0) + 1
    private fun sameCode(a: String, b: String) = a.trimStart('+') == b.trimStart('+')
    private fun account(cc: String, phone: String) = state.users.find { it.phone == phone && sameCode(it.countryCode, cc) }
    private fun registered(r: Req) = account(r.need("country_code"), r.need("phone")) ?: throw Fail(422, "This phone number is not registered")
    private fun finished(u: User) = if (u.type == "company") u.company != null else u.services.isNotEmpty()
    private fun jwt(r: Req, u: User) = if (r.user?.id == u.id) r.token else ""

    /** The request's country code, once its phone is known to belong to nobody. */
    private fun freePhone(r: Req): String {
        val cc = r.need("country_code")
        if (account(cc, r.need("phone")) != null) throw Fail(422, "This phone number is already registered")
        return cc
    }

    private fun sms(cc: String, phone: String): Ok {
        val code = (1000..9999).random().toString()
        codes[phone] = code
        println("SMS to +${cc.trimStart('+')}$phone: $code")
        return Ok("A code was sent to your phone")
    }

    private fun checkCode(r: Req, field: String) {
        if (codes[r.need("phone")] != r.need(field)) throw Fail(422, "The code is not correct")
    }

    private fun balance(u: User) = state.transactions.filter { it.userId == u.id }
        .sumOf { if (it.processType == "added") it.balance else -it.balance }

    private fun <T> mine(list: List<T>, r: Req, owner: (T) -> Int) = list.filter { owner(it) == r.me.id }.reversed()
    private fun repairs(r: Req, vararg status: String) = mine(state.repairs, r) { it.providerId }.filter { it.status in status }
    private fun orders(r: Req, status: String?) = mine(state.orders, r) { it.companyId }.filter { status == null || it.orderStatus == status }
    private fun repair(r: Req) = state.repairs.find { it.id == r.int("repair_id") && it.providerId == r.me.id } ?: throw Fail(422, "Request not found")
    private fun order(r: Req) = state.orders.find { it.id == r.int("order_id") && it.companyId == r.me.id } ?: throw Fail(422, "Order not found")
    private fun offer(r: Req) = state.offers.find { it.id == r.int("offer_id") && it.providerId == r.me.id } ?: throw Fail(422, "Offer not found")
    private fun product(r: Req) = state.products.find { it.id == r.int("product_id") && it.companyId == r.me.id } ?: throw Fail(422, "Product not found")
    private fun customer(id: Int) = state.customers.first { it.id == id }
    private fun cat(id: Int) = state.categories.find { it.id == id } ?: throw Fail(422, "Category not found")
    private fun sub(id: Int) = state.categories.firstNotNullOf { c -> c.subcategories.find { it.id == id }?.let { c to it } }

    private fun pick(r: Req): Pair<Category, Sub> {
        val c = cat(r.int("main_category_id"))
        return c to (c.subcategories.find { it.id == r.int("subcategory_id") } ?: throw Fail(422, "Choose a subcategory of ${c.name}"))
    }

    private fun price(r: Req, field: String) = r.num(field).takeIf { it > 0 } ?: throw Fail(422, "Enter a valid price")

    /** Subcategory ids of {categories: [{maincategory_id, subcategory_id: [..]}]} that belong to their main category. */
    private fun chosenSubs(r: Req): List<Int> {
        val ids = (r.fields["categories"] as? List<*>).orEmpty().flatMap { item ->
            val m = item as? Map<*, *>
            val main = state.categories.find { it.id == (m?.get("maincategory_id") as? Number)?.toInt() }
            (m?.get("subcategory_id") as? List<*>).orEmpty().mapNotNull { id -> main?.subcategories?.find { it.id == (id as? Number)?.toInt() }?.id }
        }
        if (ids.isEmpty()) throw Fail(422, "Choose at least one service")
        return ids.distinct()
    }

    /** Fills a company profile from the multipart fields; parts left out keep their value. */
    private fun company(r: Req, c: Company): Company {
        c.name = r.need("name")
        r.str("desc")?.let { c.desc = it }
        r.str("commercial_registration_no")?.let { c.commercialRegistrationNo = it }
        r.str("address")?.let { c.address = it }
        r.str("lat")?.toDoubleOrNull()?.let { c.lat = it }
        r.str("lng")?.toDoubleOrNull()?.let { c.lng = it }
        r.str("package_id")?.toIntOrNull()?.let { c.packageId = it }
        byIndex(r.fields, "categories").mapNotNull { it.toString().toIntOrNull() }.takeIf { it.isNotEmpty() }?.let { c.categories = it }
        r.files["logo"]?.let { c.logo = save(it) }
        r.files["image"]?.let { c.image = save(it) }
        return c
    }

    private fun save(file: Pair<String, ByteArray>): String {
        val name = "upload${++uploadCount}.${file.first.substringAfterLast('.', "jpg")}"
        uploads[name] = file.second
        return name
    }

    private fun addImages(r: Req, p: Product) {
        val last = (state.products + p).flatMap { it.images }.maxOfOrNull { it.id } ?: 0
        byIndex(r.files, "images").forEachIndexed { i, f -> p.images += Image(last + i + 1, save(f)) }
    }

    // ---- JSON shapes (keys are the app's entity property names) ----

    private fun url(name: String) = if (name.isEmpty()) null else "http://127.0.0.1:$port/files/$name"
    private fun fmt(d: Double) = if (d % 1 == 0.0) d.toLong().toString() else d.toString()

    private fun km(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val a = sin(Math.toRadians(lat2 - lat1) / 2).pow(2) +
            cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return Math.round(12742 * asin(sqrt(a)) * 100) / 100.0
    }

    private fun <T> page(all: List<T>, p: Int, f: (T) -> Any?) = mapOf(
        "data" to all.drop((p - 1) * PAGE_SIZE).take(PAGE_SIZE).map(f), "current_page" to p,
        "last_page" to maxOf(1, (all.size + PAGE_SIZE - 1) / PAGE_SIZE), "total" to all.size
    )

    private fun countryJ(c: Country?) = c?.let { mapOf("id" to it.id, "name" to it.name, "countryCode" to it.countryCode) }
    private fun cityJ(c: City?) = c?.let { mapOf("id" to it.id, "name" to it.name, "country" to countryJ(state.countries.find { x -> x.id == it.countryId })) }
    private fun pkgJ(p: Pkg) = mapOf("id" to p.id, "name" to p.name)
    private fun imagesJ(list: List<Image>) = list.map { mapOf("id" to it.id, "image" to url(it.image)) }

    // One shape serves MainCategoryModel (subcategory), ServiceModel and an offer's category.
    private fun subJ(s: Sub) = mapOf(
        "id" to s.id, "name" to s.name, "price" to fmt(s.price), "desc" to s.desc, "mainImage" to url(s.image),
        "images" to imagesJ(listOf(Image(s.id, s.image))), "subcategories" to listOf<Any>()
    )

    private fun catJ(c: Category, subs: List<Sub>) = mapOf(
        "id" to c.id, "name" to c.name, "price" to null, "desc" to c.desc, "mainImage" to url(c.image),
        "images" to imagesJ(listOf(Image(c.id, c.image))), "subcategories" to subs.map(::subJ)
    )

    private fun userJ(u: User, jwt: String?) = mapOf(
        "id" to u.id, "providerId" to u.id, "type" to u.type, "jwt" to jwt.orEmpty(), "name" to u.name, "email" to u.email,
        "phone" to u.phone, "countryCode" to u.countryCode, "image" to url(u.image),
        "city" to cityJ(state.cities.find { it.id == u.cityId }), "receiveOrders" to u.receiveOrders,
        "services" to u.services.map { sub(it).second }.map { mapOf("id" to it.id, "name" to it.name) },
        "company" to u.company?.let { c ->
            mapOf(
                "name" to c.name, "logo" to url(c.logo), "desc" to c.desc, "commercialRegistrationNo" to c.commercialRegistrationNo,
                "address" to c.address, "image" to url(c.image), "lat" to c.lat, "lng" to c.lng,
                "packageModel" to state.packages.find { it.id == c.packageId }?.let(::pkgJ),
                "services" to state.categories.filter { it.id in c.categories }.map { catJ(it, listOf()) }
            )
        }
    )

    private fun clientJ(c: Customer, distance: Double) =
        mapOf("id" to c.id, "name" to c.name, "phone" to c.phone, "image" to url(c.image), "distance" to distance)

    private fun repairJ(x: Repair, me: User) = mapOf(
        "id" to x.id, "orderDate" to x.orderDate, "paymentMethod" to x.paymentMethod, "orderStatus" to x.status, "desc" to x.desc,
        "lat" to x.lat, "lng" to x.lng, "chatId" to x.chatId, "user" to clientJ(customer(x.customerId), km(me.lat, me.lng, x.lat, x.lng))
    )

    private fun orderJ(o: Order, me: User): Map<String, Any?> {
        val subtotal = o.items.sumOf { it.price * it.qty }
        val from = me.company ?: Company(lat = me.lat, lng = me.lng)
        return mapOf(
            "id" to o.id, "orderDate" to o.orderDate, "paymentMethod" to o.paymentMethod, "orderStatus" to o.orderStatus,
            "lat" to o.lat, "lng" to o.lng, "chatId" to o.chatId, "user" to clientJ(customer(o.customerId), km(from.lat, from.lng, o.lat, o.lng)),
            "products" to o.items.map {
                mapOf(
                    "qty" to it.qty,
                    "products" to mapOf("id" to it.productId, "name" to it.name, "mainImage" to url(it.image), "price" to fmt(it.price))
                )
            },
            "subtotal" to fmt(subtotal), "tax" to fmt(o.tax), "total" to fmt(subtotal + o.tax)
        )
    }

    private fun productJ(p: Product): Map<String, Any?> {
        val (c, s) = sub(p.subcategoryId)
        return mapOf(
            "id" to p.id, "name" to p.name, "desc" to p.desc, "price" to fmt(p.price),
            "mainImage" to url(p.images.firstOrNull()?.image.orEmpty()), "images" to imagesJ(p.images),
            "mainCategory" to catJ(c, listOf()), "subcategory" to subJ(s)
        )
    }

    private fun offerJ(o: Offer): Map<String, Any?> {
        val (c, s) = sub(o.subcategoryId)
        return mapOf("id" to o.id, "offer" to o.offer, "category" to subJ(s), "service" to subJ(s), "mainCategory" to catJ(c, listOf()))
    }

    private fun notificationJ(n: Notification) = mapOf(
        "id" to n.id, "title" to n.title, "body" to n.body, "createdAt" to n.createdAt, "isSeen" to n.isSeen,
        "notificationableType" to n.notificationableType, "notificationableId" to n.notificationableId
    )

    private fun rateJ(x: Rate) = mapOf(
        "id" to x.id, "rate" to x.rate, "comment" to x.comment, "createdAt" to x.createdAt, "user" to clientJ(customer(x.customerId), 0.0)
    )

    private fun transactionJ(t: Transaction) =
        mapOf("id" to t.id, "processType" to t.processType, "balance" to fmt(t.balance), "createdAt" to t.createdAt)

    /** One page of a chat, oldest message first, since the app appends later pages below. */
    private fun chatJ(r: Req): Map<String, Any?> {
        val chat = state.chats.find { it.id == r.int("chat_id") } ?: throw Fail(422, "Chat not found")
        val owner = state.users.find { it.id == chat.userId }
        val p = page(state.chatMessages.filter { it.chatId == chat.id }, r.page) {
            val sender = if (it.fromCustomer) customer(chat.customerId).name else owner?.company?.name ?: owner?.name
            mapOf("id" to it.id, "chatId" to it.chatId, "message" to it.message, "senderName" to sender, "createdAt" to it.createdAt)
        }
        return p - "data" + ("messages" to p["data"])
    }
}

/** Runs the stub backend alone: optional port argument, default 8080; blocks until killed. */
fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 8080
    StubBackend.start(port)
    println("Stub backend listening on http://127.0.0.1:$port/api/")
    Thread.currentThread().join()
}
