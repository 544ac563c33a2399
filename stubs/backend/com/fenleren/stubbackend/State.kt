// Stands in for the app's REST backend: the records it keeps in memory, loaded from seed.json.
package com.fenleren.stubbackend

import com.google.gson.Gson
import java.io.File

// Every field has a default so Gson builds these through the no-arg constructor and a key left out
// of seed.json gets the default instead of a null in a non-null field.
data class Country(val id: Int = 0, val name: String = "", val countryCode: String = "")
data class City(val id: Int = 0, val name: String = "", val countryId: Int = 0)
data class Sub(val id: Int = 0, val name: String = "", val price: Double = 0.0, val desc: String = "", val image: String = "")
data class Category(
    val id: Int = 0, val name: String = "", val desc: String = "", val image: String = "",
    val subcategories: List<Sub> = listOf()
)
data class Pkg(val id: Int = 0, val name: String = "")
data class Faq(val id: Int = 0, val question: String = "", val answer: String = "")
data class Pages(val terms: String = "", val about: String = "")
data class Customer(
    val id: Int = 0, val name: String = "", val phone: String = "", val image: String = "",
    val lat: Double = 0.0, val lng: Double = 0.0
)
data class Company(
    var name: String = "", var logo: String = "", var desc: String = "", var commercialRegistrationNo: String = "",
    var address: String = "", var image: String = "", var lat: Double = 0.0, var lng: Double = 0.0,
    var packageId: Int = 0, var categories: List<Int> = listOf()
)
// type is "provider" or "company"; services holds subcategory ids, company the shop profile.
data class User(
    val id: Int = 0, val type: String = "", var name: String = "", var email: String = "", var phone: String = "",
    var countryCode: String = "", var password: String = "", var cityId: Int = 0, var image: String = "",
    var receiveOrders: Int = 1, var services: List<Int> = listOf(), var company: Company? = null,
    var lat: Double = 0.0, var lng: Double = 0.0
)
// status: new -> process (accepted) | refused, process -> done.
data class Repair(
    val id: Int = 0, val providerId: Int = 0, val customerId: Int = 0, var status: String = "new",
    val paymentMethod: String = "cash", val orderDate: String = "", val desc: String = "",
    val lat: Double = 0.0, val lng: Double = 0.0, val chatId: Int = 0
)
// name, price and image are copied from the product at load, so an order outlives a removed product.
data class Item(val productId: Int = 0, val qty: Int = 1, var name: String = "", var price: Double = 0.0, var image: String = "")
// orderStatus: process -> done.
data class Order(
    val id: Int = 0, val companyId: Int = 0, val customerId: Int = 0, var orderStatus: String = "process",
    val paymentMethod: String = "cash", val orderDate: String = "", val lat: Double = 0.0, val lng: Double = 0.0,
    val tax: Double = 0.0, val items: List<Item> = listOf(), val chatId: Int = 0
)
data class Offer(val id: Int = 0, val providerId: Int = 0, var mainCategoryId: Int = 0, var subcategoryId: Int = 0, var offer: String = "")
data class Image(val id: Int = 0, val image: String = "")
data class Product(
    val id: Int = 0, val companyId: Int = 0, var mainCategoryId: Int = 0, var subcategoryId: Int = 0,
    var name: String = "", var desc: String = "", var price: Double = 0.0, val images: MutableList<Image> = mutableListOf()
)
data class Notification(
    val id: Int = 0, val userId: Int = 0, val title: String = "", val body: String = "", val createdAt: String = "",
    var isSeen: Int = 0, val notificationableType: String = "", val notificationableId: String = ""
)
data class Rate(val id: Int = 0, val userId: Int = 0, val customerId: Int = 0, val rate: Double = 0.0, val comment: String = "", val createdAt: String = "")
// processType: added (credit), ordered (withdrawal asked), executed (withdrawal paid).
data class Transaction(val id: Int = 0, val userId: Int = 0, val processType: String = "", val balance: Double = 0.0, val createdAt: String = "")
data class Withdrawal(val id: Int, val userId: Int, val amount: Double, val beneficiaryName: String, val bankName: String, val accountNo: String)
data class Chat(val id: Int = 0, val userId: Int = 0, val customerId: Int = 0)
data class ChatMessage(val id: Int = 0, val chatId: Int = 0, val fromCustomer: Boolean = false, val message: String = "", val createdAt: String = "")
data class ContactMessage(val userId: Int, val name: String, val countryCode: String, val phone: String, val email: String, val message: String)

class State(
    val countries: List<Country> = listOf(),
    val cities: List<City> = listOf(),
    val categories: List<Category> = listOf(),
    val packages: List<Pkg> = listOf(),
    val pages: Pages = Pages(),
    val faq: List<Faq> = listOf(),
    val customers: List<Customer> = listOf(),
    val users: MutableList<User> = mutableListOf(),
    val repairs: MutableList<Repair> = mutableListOf(),
    val orders: MutableList<Order> = mutableListOf(),
    val offers: MutableList<Offer> = mutableListOf(),
    val products: MutableList<Product> = mutableListOf(),
    val notifications: MutableList<Notification> = mutableListOf(),
    val rates: MutableList<Rate> = mutableListOf(),
    val transactions: MutableList<Transaction> = mutableListOf(),
    val withdrawals: MutableList<Withdrawal> = mutableListOf(),
    val chats: MutableList<Chat> = mutableListOf(),
    val chatMessages: MutableList<ChatMessage> = mutableListOf(),
    val contactMessages: MutableList<ContactMessage> = mutableListOf()
)

// Looks in the working directory first (the project root under Maven), then the system property,
// then the test class path, where stubs/backend sits.
fun loadSeed(): State {
    val file = listOfNotNull(File("stubs/backend/seed.json"), System.getProperty("stubbackend.seed")?.let(::File))
        .firstOrNull { it.exists() }
    val text = file?.readText() ?: State::class.java.getResource("/seed.json")?.readText() ?: error("seed.json not found")
    val state = Gson().fromJson(text, State::class.java)
    state.orders.flatMap { it.items }.forEach { item ->
        state.products.find { it.id == item.productId }?.let { p ->
            item.name = p.name; item.price = p.price; item.image = p.images.firstOrNull()?.image ?: ""
        }
    }
    return state
}
