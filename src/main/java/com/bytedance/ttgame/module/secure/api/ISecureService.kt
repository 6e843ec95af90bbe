/*
 * A service type with no members; SecureService implements it.
 */
package com.bytedance.ttgame.module.secure.api

interface ISecureService
