package com.ralrofen.common.data.config

/**
 * The options of one profile attribute. A stored answer is either one key, or for multi-choice
 * attributes the sum of the chosen keys (each key a bit flag).
 */
class TypeEntityList(var data: List<TypeEntity> = emptyList()) {

    /** The options [keySum] stands for: the option with that key, else those whose bit it holds. */
    private fun optionsOf(keySum: Int): List<TypeEntity> =
        data.filter { it.key == keySum }.ifEmpty { data.filter { it.key != 0 && it.key and keySum == it.key } }

    /** The keys [keySum] stands for. */
    fun getKeyListByKeySum(keySum: Int): List<Int> = optionsOf(keySum).map { it.key }

    /** The labels of the keys [keySum] stands for. */
    fun getValueListByKey(keySum: Int): List<String> = optionsOf(keySum).map { it.value }

    /**
     * The label of [key]; with [byBit], a key that is no option by itself gives the label of the
     * first option whose bit it holds. "" when nothing matches.
     */
    fun getValueByKey(key: Int, byBit: Boolean = false): String =
        data.firstOrNull { it.key == key }?.value
            ?: if (byBit) optionsOf(key).firstOrNull()?.value ?: "" else ""

    /** The labels of the keys [keySum] stands for, joined by [separator]. */
    fun getValueString(keySum: Int, separator: String): String = getValueListByKey(keySum).joinToString(separator)
}
