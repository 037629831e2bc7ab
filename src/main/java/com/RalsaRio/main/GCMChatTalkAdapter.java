/*
 * Fills one chat row per message, reading messages by position from GCMChatTalkActivity's static
 * list rather than from the adapter's own list. It strips color and size tags and link markup from
 * the text, uses regexes to tell image links, voice downloads, chat invites and race invites
 * apart, and writes the results back into the TalkMessage. It then wires the invite button,
 * avatar, row tap and reply button to the activity's listeners. Any exception is logged and the
 * partly filled view is still returned.
 */
package com.RalsaRio.main;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.RalsaRio.object.TalkMessage;
import com.RalsaRio.util.TextFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GCMChatTalkAdapter extends ArrayAdapter
{
	final GCMChatTalkActivity activity;

	public GCMChatTalkAdapter(GCMChatTalkActivity a, Context context, int textViewResource, ArrayList objects)
	{
		super(context, textViewResource, objects);
		activity = a;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{   
		View view = convertView;

		if (view == null)
		{
			LayoutInflater vi = activity.getLayoutInflater();
			view = vi.inflate(R.layout.gcm_chat_talk_item, parent, false);
		}
		ProfileResources res = ProfileResources.getInstance();


		int listCount = GCMChatTalkActivity.messages.size();
		// Positions past the end of the static list get no binding, so a recycled view keeps what
		// the previous row put in it.
		if (listCount != 0 && listCount > position)
		{
			if (GCMChatTalkActivity.messages.get(position) !=  null)
			{
				TalkMessage message = (TalkMessage) GCMChatTalkActivity.messages.get(position);
				try {
					TextView idView = (TextView) view.findViewById(R.id.talkId);
					final String id = message.getUid();

					TextView messageView = (TextView) view.findViewById(R.id.talkText);
					TextView nameView = (TextView) view.findViewById(R.id.talkName);

					String message_msg = message.text == null ? "" : message.text;

					nameView.setVisibility(View.VISIBLE);
					String unm = TextFormatter.sanitizeUserName(message.name);
					final String displayName = unm;
					nameView.setText(displayName + ":");

					String fontStyle = message.extra;
					Integer fontSize = 18;


					// Only the text inside the tags is kept and text outside is dropped, e.g. "hi
					// [color=red]yo[/color]!" becomes "yo"; (.*) does not cross line breaks, so a
					// tag spanning lines is left as is.
					String pattern = "\\[color=(\\w+)\\](.*)\\[/color\\]";
					Pattern p = Pattern.compile(pattern);
					Matcher m = p.matcher(message_msg);
					if (m.find())
					{
						message_msg = m.group(2);
						String color = m.group(1);

					}

					String pattern2 = "\\[size=(\\w+)\\](.*)\\[/size\\]";
					p = Pattern.compile(pattern2);
					m = p.matcher(message_msg);
					if (m.find())
					{
						message_msg = m.group(2);
						// A size tag that is not a number, such as [size=big], keeps the default size.
						try { fontSize = Integer.valueOf(m.group(1)); } catch (NumberFormatException nfe) { }
					}

					String message_voice = null; 
					String CHAT_SITE = null;
					// An anchor wrapping an image is removed, and the text before and after it is
					// joined and trimmed, e.g. "look <a href=u><img src=p>x</a> here" becomes
					// "look  here".
					String pattern4 = "(.*)<a href=(.*)><img (.*)src=(.*)>(.*)</a>(.*)";
					p = Pattern.compile(pattern4);
					m = p.matcher(message_msg);
					if (m.find())
					{
						message_msg = m.group(1) + m.group(6);
						message_msg = message_msg.trim();
					}
					else if (message_msg != null)
					{
						// A link to the download script marks a voice message; indexOf > 0 means
						// the marker must come after the first character.
						if (message_msg.indexOf("downloadDataFile.php") > 0)
						{
							String pattern5 = "(.*)<a href=(.*)>(.*)</a>(.*)";
							p = Pattern.compile(pattern5);
							m = p.matcher(message_msg);
							if (m.find())
							{
								// Starred and VOICE are set on the TalkMessage itself, so they
								// stay after this bind, and VOICE later replaces the shown text.
								message_msg = m.group(1) + m.group(4);
								message_msg = message_msg.trim();
								message.starred = true;
								message.type = "VOICE";
							}
						}
						else
						{
							// Quotes are dropped so quoted href values fit the patterns; for a
							// chat invite, group 2 is the site text before the link, shown with
							// dots removed, and group 4, the value between k= and &j=1, becomes
							// the url.
							message_msg = message_msg.replace("\"", "");
							String pattern3 = "(.*)invites you to chat at(.*)<a href=(.*)k=(.*)&j=1(.*)";
							p = Pattern.compile(pattern3);
							m = p.matcher(message_msg);
							if (m.find())
							{
								message.type = "CHAT_INVITE";
								message_voice = m.group(4);
								CHAT_SITE = m.group(2);
								CHAT_SITE = CHAT_SITE.replace(".", "");
								message_msg = "invites you to chat at " + CHAT_SITE;
								message_msg = message_msg.trim();
							}
							else
							{
								// For a race invite, the href becomes the url and the link text is
								// shown as the race name.
								String pattern6 = "(.*)invites you to join the race(.*)<a href=(.*)>(.*)</a>(.*)";
								p = Pattern.compile(pattern6);
								m = p.matcher(message_msg);
								if (m.find())
								{
									message.type = "RACE_INVITE";
									message_voice = m.group(3);
									CHAT_SITE = m.group(4);
									message_msg = "invites you to join the race " + CHAT_SITE;
									message_msg = message_msg.trim();
								}
							} 
						}
					}
					// Written on every bind, so a message that matches no invite gets null for
					// both.
					message.pix = CHAT_SITE;
					message.url = message_voice;
					
					Button inviteBtn = (Button) view.findViewById(R.id.chatInvite);
					// Hidden first because rows are recycled; only the two invite types show it
					// again.
					inviteBtn.setVisibility(View.GONE);
					final String talkMsgType = message.type;
					if (!TextUtils.isEmpty(talkMsgType))
					{
						if (talkMsgType.equals("RT"))
						{
							message_msg = "Ringtone Message";
						}
						else if (talkMsgType.equals("CHAT_INVITE"))
						{
							// The chat invite listener gets a map of the url under key plus the
							// sender name, while the race invite listener gets the url string
							// alone.
							HashMap params = new HashMap();         
							params.put("key", message.getUrl());
							params.put("name", message.getName());
							inviteBtn.setTag(params);
							inviteBtn.setOnClickListener(activity.inboxClickListener);
							inviteBtn.setVisibility(View.VISIBLE);
						}
						else if (talkMsgType.equals("RACE_INVITE"))
						{
							inviteBtn.setTag(message.getUrl());
							inviteBtn.setOnClickListener(activity.itemClickListener);
							inviteBtn.setVisibility(View.VISIBLE);
						}
						else if (talkMsgType.equals("VOICE"))
						{
							message_msg = "Voice Message";
						}
						else if (talkMsgType.equals("SS"))
						{
							message_msg = "Picture Message";
						}
					}

					if (message_msg != null)
					{
						if (message_msg.length() > 0)
						{
							String dispMessage = message_msg;
							// At most 50 characters are shown, cut before icons are substituted.
							if (message_msg.length() > 50) dispMessage = message_msg.substring(0, 50);

							messageView.setVisibility(View.VISIBLE);
							SpannableStringBuilder builder = new SpannableStringBuilder("");
							builder.append(res.replaceWithIcons(dispMessage));
							messageView.setText(builder);
						}
						else
						{
							messageView.setVisibility(View.GONE);
						}
					}
					else
					{
						messageView.setVisibility(View.GONE);
					}

					TextView datetimeView = (TextView) view.findViewById(R.id.talkTime);
					datetimeView.setText(message.time);

					String userLogoFile = message.getLogo();

					ClickableImage userlogoView = (ClickableImage) view.findViewById(R.id.userLogo);            
					userlogoView.setTag(message);
					activity.dataHelper.displayImageWithClick(id, userlogoView, 4, R.drawable.userlogo, id, activity.logoClickListener);
					// Only an uncached avatar is fetched, with the row position sent along.
					if (!activity.dataHelper.isCached(id))
					{
						activity.fetchImage(id, userLogoFile, null,  4, R.id.userLogo, position, null);                        
					}
					LinearLayout chatLL = (LinearLayout) view.findViewById(R.id.talkItemLL);
					chatLL.setTag(message);
					chatLL.setOnClickListener(activity.settingClickListener);

					final EditText replyText = (EditText) view.findViewById(R.id.postText);
					replyText.setText("");
					Button replyButton = (Button) view.findViewById(R.id.sendtalk_send);
					// The listener keeps this row's position and sender; sending removes the row
					// at that position.
					replyButton.setOnClickListener(new TalkSendClickListener2(this, replyText, id, displayName, position));             

				}
				catch (Exception e)
				{
					com.RalsaRio.util.FFMLog.logVerbose(FFMApp.logTag, "GCMTalkListAdapter, exception" + e.getMessage());
				}
			}
		}
		return view;
	}
}
