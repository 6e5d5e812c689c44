/*
 * Supplies the option lists for profile attributes. Each list is read from a JSON asset bundled
 * with the app and replaced by the server's list once one has been received. A shared instance
 * loads the last server config saved in SharedPreferences when it is created, and updateTypeConfig
 * fetches a fresh one, saves its JSON and swaps it in. Every attribute getter goes through
 * getField, which reuses the stored list unless it is empty or differs from the server's;
 * otherwise it parses the asset and lets readFromSp overwrite the entries with the server list for
 * that attribute. Gender labels are rewritten to singular form on the way out, while the
 * match-gender list only loses its sugar labels.
 */
package com.ralrofen.common.data.config

import com.google.gson.reflect.TypeToken
import com.ralrofen.common.KEY_SERVER_CONFIG
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.BaseApplication
import com.ralrofen.libs.utils.json.JsonUtil
import java.io.BufferedReader
import java.io.InputStreamReader

class TypeConfig {
    /**
     * Default key lists that isFemale and isMale test against; both are var, so callers may
     * replace them.
     */
    var femaleKeyList = listOf<Int>(1, 512)
    var maleKeyList = listOf<Int>(2, 1024)

    companion object {

        // Created on first access under a lock, so concurrent first calls still build one instance
        // and read the saved config once.
        val instance: TypeConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TypeConfig() }

        // The instance property already compiles to a JVM getter named getInstance, so this
        // function is renamed to avoid a clashing signature; Java code calls it as instanceOf.
        @JvmName("instanceOf")
        fun getInstance(): TypeConfig = instance

        // Asset file names; they also serve as the keys that isNewData and readFromSp switch on to
        // pick the matching server list.
        private const val TYPE_GENDER = "type_gender.json"
        private const val TYPE_MATCH_GENDER = "type_match_gender.json"
        private const val TYPE_BODY = "type_body.json"
        private const val TYPE_HAVE_CHILDREN = "type_have_children.json"
        private const val TYPE_WANT_CHILDREN = "type_want_children.json"
        private const val TYPE_INTEREST = "type_interest.json"
        private const val TYPE_EYE = "type_eye.json"
        private const val TYPE_HAIR = "type_hair.json"
        private const val TYPE_SMOKE = "type_smoke.json"
        private const val TYPE_SIGN = "type_sign.json"
        private const val TYPE_MARITAL = "type_marital.json"
        private const val TYPE_FILTER_DISTANCE = "type_filter_distance.json"
        private const val TYPE_DISTANCE = "type_distance.json"
        private const val TYPE_MATCH_SMOKE = "type_match_smoke.json"
        private const val TYPE_HEIGHT = "type_height.json"
        private const val TYPE_EDUCATION = "type_education.json"
        private const val TYPE_DRINK = "type_drink.json"
        private const val TYPE_MATCH_DRINK = "type_match_drink.json"
        private const val TYPE_POLITICAL = "type_political.json"
        private const val TYPE_RELIGION = "type_religion.json"
        private const val TYPE_ETHNICITY = "type_ethnicity.json"
        private const val TYPE_OCCUPATION = "type_occupation.json"
        private const val TYPE_INCOME = "type_income.json"
        private const val TYPE_FEEDBACK = "type_feedback.json"
        private const val TYPE_PERSONALITY = "type_personality.json"
        private const val TYPE_RELATION = "type_relation.json"
        private const val TYPE_LANGUAGE = "type_language.json"

        private const val TYPE_MUSIC = "type_music.json"

        private const val TYPE_PETS = "type_pets.json"

        private const val TYPE_DISABILITY = "type_disability.json"

        private const val TYPE_PERFECT_DATE_CATEGORY = "type_perfect_date_category.json"

        private const val TYPE_SEARCH_ODER = "type_search_order.json"
    }

    /**
     * Null until a saved or freshly fetched config is parsed; while it is null, every list comes
     * from assets alone, with only gender labels rewritten.
     */
    private var serverTypeConfig: ServerTypeConfig? = null

    /**
     * A missing or empty saved string skips parsing; a parse failure is printed and leaves
     * serverTypeConfig null, so the lists fall back to assets.
     */
    init {
        val savedServerConfigJson = SharedPreferenceUtil.get(KEY_SERVER_CONFIG, "")
        if (savedServerConfigJson.isNotEmpty()) {
            try {
                serverTypeConfig = JsonUtil.fromJson(savedServerConfigJson, ServerTypeConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The getter does not write its result back, so the backing field holds only what a caller
     * assigned; while that is empty, each read parses the asset again through getField. The same
     * pattern holds for every TypeEntityList property below.
     */
    var typeGender: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_GENDER)

    /**
     * Passes when every key that getKeyListByKeySum returns for gender is in femaleKeyList;
     * containsAll on an empty result is true, so a value that yields no keys makes both isFemale
     * and isMale true.
     */
    fun isFemale(gender: Int): Boolean {
        val keyList = typeGender.getKeyListByKeySum(gender)
        return femaleKeyList.containsAll(keyList)
    }

    fun isMale(gender: Int): Boolean {
        val keyList = typeGender.getKeyListByKeySum(gender)
        return maleKeyList.containsAll(keyList)
    }

    /**
     * getAssetsString loads the gender asset for this name, and readFromSp gives it the server's
     * match-gender list or, if that is empty, the saved gender list with only the sugar labels
     * replaced.
     */
    var typeMatchGender: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MATCH_GENDER)

    var typeSmoke: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_SMOKE)

    var typeBody: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_BODY)

    var typeDistance: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DISTANCE)

    /**
     * Filter distance, match drink, match smoke, feedback and search order have no branch in
     * isNewData or readFromSp, so their lists come from the asset only, even when a server config
     * is present.
     */
    var typeFilterDistance: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_FILTER_DISTANCE)

    var typeEducation: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_EDUCATION)

    var typeEthnicity: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_ETHNICITY)

    var typeEye: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_EYE)

    var typeHair: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_HAIR)

    var typeHaveChildren: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_HAVE_CHILDREN)

    var typeHeight: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_HEIGHT)

    var typeIncome: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_INCOME)

    var typeDisability: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DISABILITY)

    var typeDrink: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_DRINK)

    var typeMatchDrink: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MATCH_DRINK)

    var typeMatchSmoke: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MATCH_SMOKE)

    var typeOccupation: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_OCCUPATION)

    var typeRelation: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_RELATION)

    var typeMarital: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MARITAL)

    var typeReligion: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_RELIGION)

    var typeWantChildren: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_WANT_CHILDREN)

    var typeFeedback: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_FEEDBACK)

    var typeSearchOrder: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_SEARCH_ODER)

    var typeInterest: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_INTEREST)

    var typeLanguage: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_LANGUAGE)

    var typeSign: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_SIGN)

    var typeMusic: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_MUSIC)

    var typePersonality: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_PERSONALITY)

    var typePolitical: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_POLITICAL)

    var typePets: TypeEntityList = TypeEntityList()
        get() = getField(field, TYPE_PETS)

    /**
     * Same read-through pattern, but for the first-date categories, a plain list resolved by
     * getFirstDateData rather than getField.
     */
    var typeFirstDateIdea: MutableList<PerfectDataCategoryEntity> = ArrayList()
        get() = getFirstDateData(field)

    /**
     * Returns the given list unchanged only when it is non-empty and equal to the server's
     * categories; otherwise it picks between the asset list and the server list.
     */
    private fun getFirstDateData(data: MutableList<PerfectDataCategoryEntity>): MutableList<PerfectDataCategoryEntity> {
        if (data.isNotEmpty() && data == serverTypeConfig?.perfectDataCategory) {
            return data
        }
        // The asset is parsed on every path past the early return, including those that end by
        // returning the server list.
        val assetsData = JsonUtil.fromJson<MutableList<PerfectDataCategoryEntity>>(
            getAssetsString(TYPE_PERFECT_DATE_CATEGORY),
            object : TypeToken<MutableList<PerfectDataCategoryEntity>>() {}.type
        )
        val onlineConfig = serverTypeConfig ?: return assetsData
        val onlineData = onlineConfig.perfectDataCategory
        // An empty server list counts as absent, so the asset list is used instead.
        if (onlineData.isNotEmpty()) {
            return onlineData
        }
        return assetsData
    }

    /**
     * Reads a whole text asset line by line and appends a newline after each line, so a file with
     * lines "a" and "b" yields "a\nb\n" whatever its original line endings were.
     */
    private fun getAssetsString(fileName: String): String {
        // Match gender has no file of its own and shares the gender asset.
        val dataName = if (fileName == TYPE_MATCH_GENDER) TYPE_GENDER else fileName
        val assetManager = BaseApplication.gContext.getAssets()
        // AssetManager.open throws IOException when the asset is absent; nothing here catches it,
        // so it reaches the caller of the property getter.
        val inputStream = assetManager.open(dataName)

        val isr = InputStreamReader(inputStream) //将指定路径的文件，读入流
        val reader = BufferedReader(isr)
        val sb = StringBuilder()

        var line: String? = ""
        // The condition stores each line into line and stops at null, which readLine returns at
        // end of stream.
        while (reader.readLine().also { line = it } != null) {
            sb.append(line)
            sb.append('\n')
        }
        //关闭输入流
        inputStream.close()
        isr.close()
        reader.close()
        return sb.toString()
    }

    /**
     * Reports whether the locally held list differs from the server's list for the same attribute;
     * with no server config it is always false.
     */
    private fun isNewData(fileName: String, typeEntity: TypeEntityList): Boolean {
        return serverTypeConfig?.run {
            // Names without a server counterpart, such as the match-drink asset, map to the local
            // list itself, so the comparison below is false and the local list is kept.
            val onlineData = when (fileName) {
                TYPE_GENDER -> gender
                TYPE_MATCH_GENDER -> matchGender
                TYPE_BODY -> body
                TYPE_HAVE_CHILDREN -> haveChildren
                TYPE_WANT_CHILDREN -> wantChildren
                TYPE_INTEREST -> hobby
                TYPE_EYE -> eyes
                TYPE_HAIR -> hair
                TYPE_SMOKE -> smoke
                TYPE_SIGN -> sign
                TYPE_MARITAL -> marital
                TYPE_HEIGHT -> height
                TYPE_EDUCATION -> education
                TYPE_DRINK -> drink
                TYPE_RELIGION -> religion
                TYPE_ETHNICITY -> ethnicity
                TYPE_OCCUPATION -> occupation
                TYPE_INCOME -> income
                TYPE_PERSONALITY -> personality
                TYPE_RELATION -> relation
                TYPE_LANGUAGE -> language
                TYPE_MUSIC -> favoriteMusic
                TYPE_PETS -> pet
                TYPE_DISTANCE -> distance
                TYPE_DISABILITY -> disability
                else -> typeEntity.data
            }
            // Uses List equality, so the result depends on element order and on equality as
            // TypeEntity defines it.
            typeEntity.data != onlineData
        } ?: false
    }

    /**
     * The local list is reused only when it is non-empty and matches the server; otherwise the
     * asset is parsed fresh and passed through readFromSp, which swaps in server entries where it
     * has any.
     */
    private fun getField(localData: TypeEntityList, fileName: String): TypeEntityList {
        if (localData.data.isNotEmpty() && !isNewData(fileName, localData)) {
            return localData
        }
        val typeEntity = JsonUtil.fromJson(getAssetsString(fileName), TypeEntityList::class.java)
        return readFromSp(typeEntity, fileName)
    }

    /**
     * On success the server config is saved as JSON first, so the next init restores it, and then
     * swapped in. It is serialized before readFromSp touches the new object, so the saved copy
     * keeps the server's original gender labels. Only the success path changes anything here.
     */
    fun updateTypeConfig() {
        ApiService.getApi().getProfileOption().compose(RxUtil.ioMain())
            .subscribe(HttpResultSubscriber(success = { serverConfig ->
                SharedPreferenceUtil.put(KEY_SERVER_CONFIG, JsonUtil.toJson(serverConfig))
                serverTypeConfig = serverConfig
            }))
    }

    /**
     * Picks the server list that matches onlineType and, when that list is non-empty, replaces the
     * asset data in typeEntity with it; an empty or unmapped server list leaves the asset entries
     * in place.
     */
    private fun readFromSp(typeEntity: TypeEntityList, onlineType: String): TypeEntityList {
        val data = serverTypeConfig?.let { onlineConfig ->
            when (onlineType) {
                // validList returns the same list, so singularizing here rewrites the value of the
                // entities inside serverTypeConfig itself; after the first gender read, the
                // in-memory gender list no longer has plural labels.
                TYPE_GENDER -> validList(onlineConfig.gender).apply { forEach { it.value = genderToSingular(it.value) } }
                TYPE_BODY -> validList(onlineConfig.body)
                TYPE_HAVE_CHILDREN -> validList(onlineConfig.haveChildren)
                TYPE_WANT_CHILDREN -> validList(onlineConfig.wantChildren)
                TYPE_INTEREST -> validList(onlineConfig.hobby)
                TYPE_EYE -> validList(onlineConfig.eyes)
                TYPE_HAIR -> validList(onlineConfig.hair)
                TYPE_SMOKE -> validList(onlineConfig.smoke)
                TYPE_SIGN -> validList(onlineConfig.sign)
                TYPE_MARITAL -> validList(onlineConfig.marital)
                TYPE_HEIGHT -> validList(onlineConfig.height)
                TYPE_EDUCATION -> validList(onlineConfig.education)
                TYPE_DRINK -> validList(onlineConfig.drink)
                TYPE_RELIGION -> validList(onlineConfig.religion)
                TYPE_ETHNICITY -> validList(onlineConfig.ethnicity)
                TYPE_OCCUPATION -> validList(onlineConfig.occupation)
                TYPE_INCOME -> validList(onlineConfig.income)
                TYPE_PERSONALITY -> validList(onlineConfig.personality)
                TYPE_RELATION -> validList(onlineConfig.relation)
                TYPE_MUSIC -> validList(onlineConfig.favoriteMusic)
                TYPE_LANGUAGE -> validList(onlineConfig.language)
                TYPE_PETS -> validList(onlineConfig.pet)
                TYPE_DISTANCE -> validList(onlineConfig.distance)
                TYPE_DISABILITY -> validList(onlineConfig.disability)
                TYPE_MATCH_GENDER -> {
                    // Because the in-memory gender list may already be singular, an empty
                    // match-gender list falls back to re-parsing the saved config JSON, which
                    // still holds the server's original labels.
                    validList(onlineConfig.matchGender.ifEmpty {
                        //TODO onlineConfig.gender had replace plural to singular in TYPE_GENDER
                        JsonUtil.fromJson(
                            SharedPreferenceUtil.get(KEY_SERVER_CONFIG, ""), ServerTypeConfig::class.java
                        ).gender
                    }).apply {
                        // Only the two sugar labels change, so a label "Women" stays "Women" here
                        // while the gender list turns it into "Woman".
                        forEach { entity ->
                            entity.value = genderDeleteSugar(entity.value)
                        }
                    }
                }
                else -> emptyList()
            }
        } ?: if (onlineType == TYPE_GENDER) {
            // With no server config, gender labels from the asset are still singularized, while
            // every other name gets an empty list and keeps its asset data unchanged.
            validList(typeEntity.data).apply {
                forEach { it.value = genderToSingular(it.value) }
            }
        } else {
            emptyList()
        }
        if (data.isNotEmpty()) {
            typeEntity.data = data
        }
        return typeEntity
    }

    /**
     * Replacements run in order and are case-sensitive: "Women" becomes "Woman" in the first step
     * and is untouched by the "Men" step, since it has no capital "Men"; "Male / Sugar Daddy"
     * becomes "Man".
     */
    private fun genderToSingular(value: String) = value.replace("Women", "Woman").replace("Men", "Man").replace("Couples", "Couple").replace("Female / Sugar Baby", "Woman").replace("Male / Sugar Daddy", "Man")

    /**
     * Touches only the two sugar labels and leaves plural forms alone, so "Couples" stays
     * "Couples".
     */
    private fun genderDeleteSugar(value: String) = value.replace("Female / Sugar Baby", "Woman").replace("Male / Sugar Daddy", "Man")


    /**
     * The last step undoes doubling: "Couples" becomes "Coupless" in the "Couple" step and then
     * goes back to "Couples", while "Couple" ends as "Couples".
     */
    private fun genderToPlural(value: String) = value.replace("Woman", "Women").replace("Man", "Men").replace("Couple", "Couples").replace("Coupless", "Couples")

    /**
     * Returns the same list instance without filtering, so edits made through its result reach the
     * entities held by the server config.
     */
    private fun validList(list: List<TypeEntity>): List<TypeEntity> {
        return list
    }
}
