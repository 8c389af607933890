package com.alravia.common_ai.conversation.message

import kotlinx.serialization.Serializable

/**
 * User messages may hold only Text or Media parts.
 */
@Serializable
sealed interface UserPart
